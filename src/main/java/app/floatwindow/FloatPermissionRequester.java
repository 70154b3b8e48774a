package app.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.yanzhenjie.permission.AndPermission;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens the float-window permission screen as FloatPermissionUtil.openSettings does, but matches the
 * ROM version by its prefix, so a version "13.0" takes no "3.0" branch.
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0011\u0010\u0012J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006J'\u0010\n\u001a\u00020\t2\u0006\u0010\u0003\u001a\u00020\u00022\u000e\u0010\b\u001a\n\u0012\u0004\u0012\u00020\u0004\u0018\u00010\u0007H\u0002\u00a2\u0006\u0004\b\n\u0010\u000bJ%\u0010\f\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00022\u000e\u0010\b\u001a\n\u0012\u0004\u0012\u00020\u0004\u0018\u00010\u0007\u00a2\u0006\u0004\b\f\u0010\rR\u0016\u0010\u0010\u001a\u00020\u000e8\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\f\u0010\u000f\u00a8\u0006\u0013"}, d2 = {"Lr/a/f/ik6;", "", "Landroid/app/Activity;", "activity", "Lr/a/f/fd9;", "c", "(Landroid/app/Activity;)V", "Lkotlin/Function0;", "specialInterceptor", "", "b", "(Landroid/app/Activity;Lr/a/f/hm9;)Z", "a", "(Landroid/app/Activity;Lr/a/f/hm9;)V", "", "Ljava/lang/String;", "myTag", "<init>", "()V", "float_permission_release"}, k = 1, mv = {1, 1, 15})
public final class FloatPermissionRequester {
    private static final String TAG = "FloatPermissionUtil";
    public static final FloatPermissionRequester INSTANCE = new FloatPermissionRequester();

    private FloatPermissionRequester() {
    }

    private final boolean tryVendorSettings(Activity activity, Function0<Unit> callback) {
        Intent intent = new Intent();
        RomUtil rom = RomUtil.INSTANCE;
        if (!rom.isVivo()) {
            if (!rom.isOppo() || !StringsKt.startsWith(rom.getSystemProperty("ro.build.version.opporom"), "3.0", false)) {
                return false;
            }
            intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
            if (callback != null) {
                callback.invoke();
            }
        } else {
            String version = rom.getSystemProperty("ro.vivo.os.version");
            Logger.instance.debug("NavUtil", "vioOs " + version);
            if (StringsKt.startsWith(version, "3.1", false)) {
                intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                if (callback != null) {
                    callback.invoke();
                }
            } else if (StringsKt.startsWith(version, "3.0", false)) {
                intent.setClassName("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity");
                if (callback != null) {
                    callback.invoke();
                }
            } else if (StringsKt.startsWith(version, "2.6", false)) {
                intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.FloatWindowManager");
                if (callback != null) {
                    callback.invoke();
                }
            } else if (StringsKt.startsWith(version, "4.0", false)) {
                AndPermission.with(activity).runtime().setting().start(100);
                return true;
            } else {
                return false;
            }
        }
        activity.startActivityForResult(intent, 100);
        return true;
    }

    private final void openOverlaySettings(Activity activity) {
        Logger.instance.error(TAG, "toSystemSetting");
        try {
            String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
            Intent intent = new Intent();
            intent.setAction(action);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            Logger.instance.errorThrowable(TAG, " toSetting failed at ", e);
        }
    }

    public final void requestFloatPermission(@NotNull Activity activity, @Nullable Function0<Unit> callback) {
        boolean handled;
        try {
            handled = tryVendorSettings(activity, callback);
        } catch (Exception e) {
            Logger.instance.errorThrowable(TAG, "toSpecialSetting failed at", e);
            handled = false;
        }
        if (!handled) {
            openOverlaySettings(activity);
        }
    }
}
