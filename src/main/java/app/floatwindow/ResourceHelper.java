package app.floatwindow;

import android.app.Application;

/**
 * The application and its resources, reached through the context AppContext holds.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static Application getApplication() {
        return (Application) AppContext.getContext().getApplicationContext();
    }
}
