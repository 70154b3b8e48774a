// Stand-in for VirtualApp's VActivityManager (com.lody.virtual, a host library that runs other apps,
// not served): no app runs here; it keeps which virtual packages were launched, for which user.
package com.lody.virtual.client.ipc;

import com.lody.virtual.client.core.VirtualCore;

import java.util.HashSet;
import java.util.Set;

public final class VActivityManager {
    private static final VActivityManager INSTANCE = new VActivityManager();

    private final Set<String> running = new HashSet<>();

    public static VActivityManager get() {
        return INSTANCE;
    }

    /** False if the package isn't installed for the user or has no launcher activity. */
    public synchronized boolean launchApp(int userId, String packageName) {
        VirtualCore core = VirtualCore.get();
        if (!core.isAppInstalledAsUser(userId, packageName) || !core.isPackageLaunchable(packageName)) {
            return false;
        }
        running.add(userId + "/" + packageName);
        return true;
    }

    public synchronized boolean isAppRunning(String packageName, int userId, boolean foreground) {
        return running.contains(userId + "/" + packageName);
    }

    public synchronized void killApp(String packageName, int userId) {
        running.remove(userId + "/" + packageName);
    }
}
