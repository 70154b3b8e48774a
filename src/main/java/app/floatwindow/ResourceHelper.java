package app.floatwindow;

import android.app.Application;

import androidx.annotation.StringRes;

/**
 * Resource lookups for code that holds no Context; the context comes from AppContext.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static Application getApplication() {
        return (Application) AppContext.getContext().getApplicationContext();
    }

    public static String getString(@StringRes int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return AppContext.getContext().getString(resId, formatArgs);
    }
}
