package app.floatwindow;

import android.os.IInterface;

/**
 * The auth manager service ("com.google.android.auth.IAuthManagerService").
 */
public interface IAuthManagerService extends IInterface {
}
