/*
 * Binds a remote IBinder to the IAuthManagerService descriptor through BaseBinderProxy, adding no
 * calls of its own.
 */
package app.floatwindow;

import android.os.IBinder;

/**
 * Client side of a remote IAuthManagerService.
 */
public class AuthManagerServiceProxy extends BaseBinderProxy implements IAuthManagerService {
    public AuthManagerServiceProxy(IBinder remote) {
        super(remote, "com.google.android.auth.IAuthManagerService");
    }
}
