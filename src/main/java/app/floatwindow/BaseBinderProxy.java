/*
 * Base for binder proxies: a subclass takes a Parcel from obtainRequest, writes its arguments,
 * passes it with a transaction code to transactAndReadReply, then reads the result from the
 * returned Parcel.
 */
package app.floatwindow;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zaa;

/**
 * Client side of a remote binder interface: requests start with the interface token, and a reply
 * is read only after its exception header.
 */
public class BaseBinderProxy extends zaa {
    protected BaseBinderProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    protected final Parcel obtainRequest() {
        return zaa();
    }

    /** Sends the request (and recycles it); the caller recycles the reply. */
    protected final Parcel transactAndReadReply(int code, Parcel data) throws RemoteException {
        return zab(code, data);
    }
}
