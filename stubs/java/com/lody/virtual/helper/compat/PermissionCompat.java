// Stand-in for VirtualApp's PermissionCompat (com.lody.virtual, a host library that runs other apps,
// not served): virtual apps hold the runtime permissions of the app whose process they run in, the
// host or its ext package.
package com.lody.virtual.helper.compat;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.stub.StubManifest;

public final class PermissionCompat {
    /** Runtime permissions apply from Android 6 to apps targeting it. */
    public static boolean isCheckPermissionRequired(ApplicationInfo info) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && info.targetSdkVersion >= Build.VERSION_CODES.M;
    }

    /** True if the host, or the ext package when ext, holds every permission. */
    public static boolean checkPermissions(String[] permissions, boolean ext) {
        PackageManager pm = VirtualCore.get().getPackageManager();
        String packageName = ext ? StubManifest.EXT_PACKAGE_NAME : StubManifest.PACKAGE_NAME;
        for (String permission : permissions) {
            if (pm.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
