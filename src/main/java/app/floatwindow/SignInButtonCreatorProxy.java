/*
 * Forwards sign-in button creation across a binder: writes the wrapped context and the config into
 * a request parcel, sends it as transaction 2, and wraps the binder read from the reply.
 */
package app.floatwindow;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zax;

public final class SignInButtonCreatorProxy extends BaseBinderProxy implements SignInButtonCreator {
    public SignInButtonCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ISignInButtonCreator");
    }

    @Override
    public final ObjectWrapper createSignInButton(ObjectWrapper context, zax config) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelWriter.writeStrongInterface(data, context);
        ParcelWriter.writeParcelable(data, config);
        Parcel reply = transactAndReadReply(2, data);
        ObjectWrapper button = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // Recycle only after the binder has been read from the reply.
        reply.recycle();
        return button;
    }
}
