// Stand-in for VirtualApp's VExtPackageAccessor (com.lody.virtual, a host library that runs other
// apps, not served): the ext package may be booted while it is installed, enabled and not stopped.
package com.lody.virtual.server.extension;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.stub.StubManifest;

public final class VExtPackageAccessor {
    public static boolean hasExtPackageBootPermission() {
        try {
            ApplicationInfo info = VirtualCore.get().getPackageManager().getApplicationInfo(StubManifest.EXT_PACKAGE_NAME, 0);
            return info.enabled && (info.flags & ApplicationInfo.FLAG_STOPPED) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
