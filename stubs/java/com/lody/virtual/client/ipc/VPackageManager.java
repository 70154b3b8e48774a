// Stand-in for VirtualApp's VPackageManager (com.lody.virtual, a host library that runs other apps,
// not served): answers from the host package of the same name.
package com.lody.virtual.client.ipc;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.lody.virtual.client.core.VirtualCore;

import java.util.ArrayList;
import java.util.List;

public final class VPackageManager {
    private static final VPackageManager INSTANCE = new VPackageManager();

    public static VPackageManager get() {
        return INSTANCE;
    }

    /** The dangerous permissions the package requests. */
    public String[] getDangerousPermissions(String packageName) {
        PackageManager pm = VirtualCore.get().getPackageManager();
        List<String> dangerous = new ArrayList<>();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    try {
                        if (pm.getPermissionInfo(permission, 0).getProtection() == PermissionInfo.PROTECTION_DANGEROUS) {
                            dangerous.add(permission);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // not a permission the system knows
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no such package: nothing requested
        }
        return dangerous.toArray(new String[0]);
    }
}
