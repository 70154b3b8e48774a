// Stand-in for VirtualApp's HostPackageManager (com.lody.virtual, a host library that runs other
// apps, not served): the host device's packages, from the Android package manager.
package com.lody.virtual.client.env;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.client.core.VirtualCore;

public final class HostPackageManager {
    private static final HostPackageManager INSTANCE = new HostPackageManager();

    public static HostPackageManager get() {
        return INSTANCE;
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return VirtualCore.get().getPackageManager().getPackageInfo(packageName, flags);
    }
}
