/*
 * Base class for a Binder service registered under one interface descriptor, with a static
 * converter from IBinder to that service interface.
 */
package app.floatwindow;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AuthManagerStub extends BinderStub implements IAuthManagerService {
  public static IAuthManagerService asInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    } else {
      IInterface iInterface = iBinder.queryLocalInterface("com.google.android.auth.IAuthManagerService");
      // A same-process implementation is cast and returned directly; any other binder is wrapped
      // in a proxy.
      if (!(iInterface instanceof IAuthManagerService)) {
        return new AuthManagerServiceProxy(iBinder);
      } else {
        return (IAuthManagerService)iInterface;
      }
    }
  }

  protected AuthManagerStub() {
    super("com.google.android.auth.IAuthManagerService");
  }
}
