/*
 * Binder contract for a wrapped object. Stub registers the local side under DESCRIPTOR through
 * BinderStub. asInterface turns any IBinder back into an ObjectWrapper, using the in-process
 * object when there is one and otherwise Proxy, which hands the binder and the same descriptor to
 * BaseBinderProxy.
 */
package app.floatwindow;

import android.os.IBinder;
import android.os.IInterface;

/**
 * An object handed across a binder ("com.google.android.gms.dynamic.IObjectWrapper").
 */
public interface ObjectWrapper extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    abstract class Stub extends BinderStub implements ObjectWrapper {
        public Stub() {
            super(DESCRIPTOR);
        }

        /** The local wrapper behind the binder, else a proxy for the remote one; null for null. */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Only a binder living in this process can return an object here; a remote one gives
            // null and ends up in Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ObjectWrapper) {
                return (ObjectWrapper) local;
            }
            return new Proxy(binder);
        }

        static final class Proxy extends BaseBinderProxy implements ObjectWrapper {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }
        }
    }
}
