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
    public final ObjectWrapper createSignInButton(ObjectWrapper wrapper, zax zaw) throws RemoteException {
        Parcel data = obtainRequest();
        // Write order, interface then parcelable, must match what the remote creator reads.
        ParcelWriter.writeStrongInterface(data, wrapper);
        ParcelWriter.writeParcelable(data, zaw);
        Parcel reply = transactAndReadReply(2, data);
        ObjectWrapper asInterface = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // Recycle only after the binder is read; the reply is unusable afterwards.
        reply.recycle();
        return asInterface;
    }
}
