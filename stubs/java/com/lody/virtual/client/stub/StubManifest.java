// Stand-in for VirtualApp's StubManifest (com.lody.virtual, a host library that runs other apps, not
// served): the host's package name and its ext package's (the helper app 32-bit packages run in),
// set by VirtualCore.startup.
package com.lody.virtual.client.stub;

public final class StubManifest {
    public static String PACKAGE_NAME;
    public static String EXT_PACKAGE_NAME;

    public static boolean isHostPackageName(String packageName) {
        return packageName != null && (packageName.equals(PACKAGE_NAME) || packageName.equals(EXT_PACKAGE_NAME));
    }
}
