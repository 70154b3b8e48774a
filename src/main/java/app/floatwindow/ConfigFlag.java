/*
 * Keeps the application context that init stores, plus two helpers built on it. read scans a
 * provider's key/value rows for a name, and isReachable tests whether any provider answers a URI.
 * Subclasses supply resolve, getValue falls back to the default when resolve gives null, and
 * GSERVICES turns a found string into a Long.
 */
package app.floatwindow;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * A named flag with a default. Values are read from a flag content provider (rows of key and
 * value) once init has given a context; until then, or while the provider has no row for the name,
 * the default holds.
 */
public abstract class ConfigFlag<T> {
    private static final Uri GSERVICES_URI = Uri.parse("content://com.google.android.gsf.gservices");

    /** Reads a long value by name. */
    public interface Reader {
        Long getLong(String name, Long defaultValue);
    }

    /** Long values from the Gservices provider. */
    public static final Reader GSERVICES = (name, defaultValue) -> {
        String value = read(GSERVICES_URI, name);
        // Long.valueOf throws NumberFormatException when the row holds something other than a
        // decimal long, such as "1.5"; only a missing row yields the default.
        return value == null ? defaultValue : Long.valueOf(value);
    };

    private static volatile Context context;

    protected final String name;
    protected final T defaultValue;

    protected ConfigFlag(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static void init(Context context) {
        // Stores the application context rather than the one passed, so an activity given here is
        // not retained.
        ConfigFlag.context = context.getApplicationContext();
    }

    /** The value stored under the name, or null. */
    public abstract Object resolve(String name);

    @SuppressWarnings("unchecked")
    public T getValue() {
        Object value = resolve(name);
        return value == null ? defaultValue : (T) value;
    }

    /** The value of the provider's row for the name, or null. */
    static String read(Uri uri, String name) {
        Context context = ConfigFlag.context;
        if (context == null) {
            return null;
        }
        // query may return null when no provider answers; try-with-resources skips closing a null
        // cursor and the loop guard falls through to null. Rows are scanned in order, and the
        // first key equal to name wins.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {"key", "value"}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (name.equals(cursor.getString(0))) {
                    return cursor.getString(1);
                }
            }
        }
        return null;
    }

    /** Whether a provider answers for the uri. */
    static boolean isReachable(Uri uri) {
        Context context = ConfigFlag.context;
        if (context == null) {
            return false;
        }
        try (ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uri)) {
            return client != null;
        }
    }
}
