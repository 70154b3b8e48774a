// Stand-in for VirtualApp's VirtualCore (com.lody.virtual, a host library that runs other apps, not
// served): keeps the packages installed into the virtual space, each cloned from the host package
// of that name, with the users it is installed for; the host's own packages come from the Android
// package manager. The host starts it with startup(context).
package com.lody.virtual.client.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lody.virtual.client.ipc.VActivityManager;
import com.lody.virtual.client.stub.StubManifest;
import com.lody.virtual.helper.InstalledInfoCache;
import com.lody.virtual.remote.InstalledAppInfo;
import com.lody.virtual.remote.VAppInstallerParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VirtualCore {
    private static final VirtualCore INSTANCE = new VirtualCore();

    private final Map<String, InstalledAppInfo> installed = new LinkedHashMap<>();
    private Context context;

    public static VirtualCore get() {
        return INSTANCE;
    }

    public void startup(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        StubManifest.PACKAGE_NAME = context.getPackageName();
        StubManifest.EXT_PACKAGE_NAME = context.getPackageName() + ".ext";
    }

    public Context getContext() {
        return context;
    }

    /** The host's package manager. */
    public PackageManager getPackageManager() {
        return context.getPackageManager();
    }

    public boolean isExtPackageInstalled() {
        try {
            getPackageManager().getApplicationInfo(StubManifest.EXT_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 32-bit packages run in the ext package's process. */
    public boolean isRunInExtProcess(String packageName) {
        InstalledAppInfo info = installed.get(packageName);
        String abi = info == null ? null : info.getApplicationInfo(0).primaryCpuAbi;
        return abi != null && !abi.contains("64");
    }

    /** Installs a host package ("package:<name>") for user 0. */
    public synchronized boolean installPackage(Uri uri, VAppInstallerParams params) {
        // The params are ignored, and only the host's application info is recorded for user 0; no
        // APK is copied or parsed, unlike VirtualApp, which installs the package into its own
        // virtual space.
        String packageName = uri.getSchemeSpecificPart();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(packageName, 0);
            InstalledAppInfo app = installed.get(packageName);
            if (app == null) {
                installed.put(packageName, new InstalledAppInfo(info, 0));
            } else {
                app.addUser(0);
            }
            InstalledInfoCache.save(packageName, String.valueOf(info.loadLabel(getPackageManager())));
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public synchronized List<InstalledAppInfo> getInstalledApps(int flags) {
        // The flags are ignored in this stub, while VirtualApp hands them on to its installer
        // service.
        return new ArrayList<>(installed.values());
    }

    public synchronized InstalledAppInfo getInstalledAppInfo(String packageName, int flags) {
        return installed.get(packageName);
    }

    public synchronized boolean isAppInstalled(String packageName) {
        return installed.containsKey(packageName);
    }

    public synchronized boolean isAppInstalledAsUser(int userId, String packageName) {
        InstalledAppInfo app = installed.get(packageName);
        return app != null && app.isInstalledFor(userId);
    }

    /** True if it has a launcher activity. */
    public boolean isPackageLaunchable(String packageName) {
        // Looks for a launcher activity in the host package of that name, not in the virtual space
        // as VirtualApp does.
        return isAppInstalled(packageName) && getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public synchronized boolean uninstallPackageAsUser(String packageName, int userId) {
        InstalledAppInfo app = installed.get(packageName);
        if (app == null || !app.isInstalledFor(userId)) {
            return false;
        }
        VActivityManager.get().killApp(packageName, userId);
        if (app.removeUser(userId)) {
            installed.remove(packageName);
            InstalledInfoCache.remove(packageName);
        }
        return true;
    }
}
