/*
 * Static access to the Application, strings and per-module preferences, each resolving
 * AppContext.getContext() at call time, so AppContext must be set before the first call.
 * PreferencesProxy narrows SharedPreferences to reading and writing strings.
 */
package app.floatwindow;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.StringRes;

import java.util.function.Supplier;

/**
 * Resource lookups for code that holds no Context; the context comes from AppContext.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static Application getApplication() {
        // The cast throws ClassCastException if the application context is not an Application.
        return (Application) AppContext.getContext().getApplicationContext();
    }

    public static String getString(@StringRes int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return AppContext.getContext().getString(resId, formatArgs);
    }

    public static Supplier<Context> getContextHolder() {
        // The supplier reads AppContext on each get, so it also sees a context set later.
        return AppContext::getContext;
    }

    /**
     * The app's preferences of one module (a preferences file of that name).
     */
    public static PreferencesProxy getPreferencesProxy(String module) {
        return new PreferencesProxy(AppContext.getContext().getSharedPreferences(module, Context.MODE_PRIVATE));
    }

    public static final class PreferencesProxy {
        private final SharedPreferences preferences;

        private PreferencesProxy(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getString(String key, String defValue) {
            return preferences.getString(key, defValue);
        }

        public void putString(String key, String value) {
            // apply updates memory at once and writes the file in the background, so a following
            // getString sees the value.
            preferences.edit().putString(key, value).apply();
        }
    }
}
