/*
 * Thin static wrapper over android.util.Log. The plain and Format level methods route to print,
 * which substitutes "null" for null content and picks the Log call by level. Throwable variants go
 * through logThrowable, always at error level. isEnabled gates both paths.
 */
package app.floatwindow;

import android.util.Log;

public class PushLog {

    public static void debug(String TAG, String content) {
        print(TAG, Log.DEBUG, content);
    }

    public static void debugFormat(String TAG, String format, Object... args) {
        // The formatted text is prefixed with the tag: debugFormat("Net", "code=%d", 5) logs
        // "Net:code=5" under tag Net. String.format runs before the enabled check, so a bad format
        // throws even when logging is off.
        print(TAG, Log.DEBUG, TAG + ":" + String.format(format, args));
    }

    public static void error(String TAG, String content) {
        print(TAG, Log.ERROR, content);
    }

    public static void errorFormat(String TAG, String content, Object... args) {
        print(TAG, Log.ERROR, TAG + ":" + String.format(content, args));
    }

    public static void errorWithThrowable(String TAG, String content, Throwable throwable) {
        logThrowable(TAG, content, throwable);
    }

    public static void errorThrowable(String TAG, Throwable throwable) {
        String msg = "";
        if (throwable != null) {
            // getMessage may itself return null, in which case logThrowable logs the text "null".
            msg = throwable.getMessage();
        }
        logThrowable(TAG, msg, throwable);
    }

    public static void info(String TAG, String content) {
        print(TAG, Log.INFO, content);
    }

    public static void infoFormat(String TAG, String format, Object... args) {
        print(TAG, Log.INFO, TAG + ":" + String.format(format, args));
    }

    private static void logThrowable(String TAG, String content, Throwable throwable) {
        String content2;
        if (isEnabled()) {
            if (content != null) {
                content2 = content;
            } else {
                content2 = "null";
            }
            if (throwable != null) {
                // This overload of Log.e also writes the throwable's stack trace.
                Log.e(TAG, content2, throwable);
            } else {
                Log.e(TAG, content2);
            }
        }
    }

    public static void print(String TAG, int level, String content) {
        String content2;
        if (isEnabled()) {
            if (content != null) {
                content2 = content;
            } else {
                content2 = "null";
            }
            switch (level) {
                case Log.VERBOSE:
                    Log.v(TAG, content2);
                    return;
                case Log.DEBUG:
                // default shares the DEBUG branch, so any unlisted level, such as Log.ASSERT, logs
                // at debug.
                default:
                    Log.d(TAG, content2);
                    return;
                case Log.INFO:
                    Log.i(TAG, content2);
                    return;
                case Log.WARN:
                    Log.w(TAG, content2);
                    return;
                case Log.ERROR:
                    Log.e(TAG, content2);
                    return;
            }
        }
    }

    public static void verbose(String TAG, String content) {
        print(TAG, Log.VERBOSE, content);
    }

    public static void verboseFormat(String TAG, String format, Object... args) {
        print(TAG, Log.VERBOSE, TAG + ":" + String.format(format, args));
    }

    public static void warn(String TAG, String content) {
        print(TAG, Log.WARN, content);
    }

    public static void warnFormat(String TAG, String content, Object... args) {
        print(TAG, Log.WARN, TAG + ":" + String.format(content, args));
    }

    private static boolean isEnabled() {
        // Returning true means every call writes to logcat.
        return true;
    }
}
