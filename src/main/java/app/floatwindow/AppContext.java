/*
 * Static holder: until init runs, getContext returns null, and each later init replaces the held
 * context.
 */
package app.floatwindow;

import android.content.ContentResolver;
import android.content.Context;

import androidx.annotation.Nullable;

/**
 * The application context, for code that has no other way to reach it.
 */
public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static void init(Context appContext) {
        // Kept in a static field for the life of the process, so an activity passed here would
        // stay reachable.
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Null until the context is set.
     */
    @Nullable
    public static ContentResolver getContentResolver() {
        return context == null ? null : context.getContentResolver();
    }
}
