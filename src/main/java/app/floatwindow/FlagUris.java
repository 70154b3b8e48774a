/*
 * Builds the content Uri for a package's flags, escaping the package name so it forms one path
 * segment.
 */
package app.floatwindow;

import android.net.Uri;

/**
 * Where the flags of a package are served.
 */
public final class FlagUris {
    private FlagUris() {
    }

    public static Uri contentUri(String packageName) {
        return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(packageName));
    }
}
