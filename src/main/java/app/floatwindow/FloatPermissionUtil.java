/*
 * Opens a screen where the user can grant the floating-window (overlay) permission, preferring a
 * vendor-specific permission screen and falling back to the app's system settings. openSettings
 * tries openVendorSettings first; if that returns false or throws, openAppSettings starts the
 * standard screen. Every screen is requested with code 100, so the calling activity can match the
 * result by that code. Callers use the single shared instance.
 */
package app.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import com.yanzhenjie.permission.AndPermission;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FloatPermissionUtil {
    private static final String TAG = "FloatPermissionUtil";
    public static final FloatPermissionUtil shared = new FloatPermissionUtil();

    private FloatPermissionUtil() {
    }

    /**
     * Returns true once a screen has been launched, and false when no vendor path matches so the
     * caller falls back. The screen is chosen by a substring of a system property. For example,
     * when isVivo() holds and ro.vivo.os.version contains "3.0", the com.iqoo.secure
     * PurviewTabActivity is chosen.
     */
    private final boolean openVendorSettings(Activity activity, Function0<Unit> callback) {
        Intent intent = new Intent();
        RomUtil romUtil = RomUtil.INSTANCE;
        if (romUtil.isVivo()) {
            String version = romUtil.getSystemProperty("ro.vivo.os.version");
            Logger.instance.debug("NavUtil", "vioOs " + version);
            // Checks run in the order 3.1, 3.0, 2.6, 4.0, so a version string containing more than
            // one of these takes the first match.
            if (StringsKt.contains(version, "3.1", false)) {
                intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                // The callback runs before the screen is started, and only on the paths that build
                // an explicit component intent; the 4.0 path and the fallback never invoke it.
                if (callback != null) {
                    callback.invoke();
                }
            } else if (StringsKt.contains(version, "3.0", false)) {
                intent.setClassName("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity");
                if (callback != null) {
                    callback.invoke();
                }
            } else if (StringsKt.contains(version, "2.6", false)) {
                intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.FloatWindowManager");
                if (callback != null) {
                    callback.invoke();
                }
            } else if (StringsKt.contains(version, "4.0", false)) {
                // AndPermission starts its own settings screen, so this path returns without
                // reaching the startActivityForResult below.
                AndPermission.with(activity).runtime().setting().start(100);
                return true;
            } else {
                return false;
            }
        } else if (romUtil.isOppo()) {
            String oppoVersion = romUtil.getSystemProperty("ro.build.version.opporom");
            if (!StringsKt.contains(oppoVersion, "3.0", false)) {
                return false;
            }
            intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
            if (callback != null) {
                callback.invoke();
            }
        } else {
            return false;
        }
        // Reached only by branches that set a class name. If that component is absent, this call
        // throws, and openSettings catches it and falls back.
        activity.startActivityForResult(intent, 100);
        return true;
    }

    private final void openAppSettings(Activity activity) {
        Logger.instance.error(TAG, "toSystemSetting");
        try {
            // Below API 23 there is no overlay-permission screen, so the app details page is
            // opened instead; both target this app through a package: URI.
            String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
            Intent intent = new Intent();
            intent.setAction(action);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            // The failure is only logged; openSettings gets no signal that nothing opened.
            Logger.instance.errorThrowable(TAG, " toSetting failed at ", e);
        }
    }

    public final void openSettings(@NotNull Activity activity, @Nullable Function0<Unit> callback) {
        boolean opened = false;
        try {
            opened = openVendorSettings(activity, callback);
        } catch (Exception e) {
            Logger.instance.errorThrowable(TAG, "toSpecialSetting failed at", e);
        }
        // Falls back when the vendor path either declined or threw.
        if (!opened) {
            openAppSettings(activity);
        }
    }
}
