// Stand-in for VirtualApp's InstalledAppInfo (com.lody.virtual, a host library that runs other apps,
// not served): one package of the virtual space, its application info and the users it is
// installed for.
package com.lody.virtual.remote;

import android.content.pm.ApplicationInfo;

import java.util.Arrays;

public final class InstalledAppInfo {
    public final String packageName;
    private final ApplicationInfo applicationInfo;
    private int[] installedUsers;

    public InstalledAppInfo(ApplicationInfo applicationInfo, int userId) {
        this.packageName = applicationInfo.packageName;
        this.applicationInfo = applicationInfo;
        this.installedUsers = new int[] {userId};
    }

    /** A copy of the package's application info, as user userId sees it. */
    public ApplicationInfo getApplicationInfo(int userId) {
        // The userId is ignored in this stub, so every user gets the same copy, whereas VirtualApp
        // sets that user's own data directories in the info it returns.
        return new ApplicationInfo(applicationInfo);
    }

    public int[] getInstalledUsers() {
        return installedUsers.clone();
    }

    public boolean isInstalledFor(int userId) {
        for (int user : installedUsers) {
            if (user == userId) {
                return true;
            }
        }
        return false;
    }

    public void addUser(int userId) {
        if (!isInstalledFor(userId)) {
            installedUsers = Arrays.copyOf(installedUsers, installedUsers.length + 1);
            installedUsers[installedUsers.length - 1] = userId;
        }
    }

    /** True once no user is left. */
    public boolean removeUser(int userId) {
        installedUsers = Arrays.stream(installedUsers).filter(user -> user != userId).toArray();
        return installedUsers.length == 0;
    }
}
