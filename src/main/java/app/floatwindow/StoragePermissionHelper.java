/*
 * Builds a package: URI from the name and starts the app-details settings screen with
 * startActivityForResult, so when the user comes back the activity gets onActivityResult with
 * requestCode.
 */
package app.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Asks for storage permission on behalf of another installed package (the virtual space's ext
 * package), which can't ask from here: opens that package's settings page, where the user grants
 * it. The outcome is checked in the activity's onActivityResult under requestCode.
 */
public class StoragePermissionHelper {

    public static void requestPermission(Activity activity, String packageName, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        activity.startActivityForResult(intent, requestCode);
    }
}
