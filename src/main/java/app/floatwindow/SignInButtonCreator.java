package app.floatwindow;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zaw;

/**
 * Creates a sign-in button in the remote service ("ISignInButtonCreator").
 */
public interface SignInButtonCreator extends IInterface {
    ObjectWrapper createSignInButton(ObjectWrapper context, zaw config) throws RemoteException;
}
