/*
 * One binder call: the context and a zax value go in, and the button comes out as an
 * ObjectWrapper.
 */
package app.floatwindow;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zax;

/**
 * Creates a sign-in button in the remote service ("ISignInButtonCreator").
 */
public interface SignInButtonCreator extends IInterface {
    ObjectWrapper createSignInButton(ObjectWrapper context, zax config) throws RemoteException;
}
