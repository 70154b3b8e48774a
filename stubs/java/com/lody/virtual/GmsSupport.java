// Stand-in for VirtualApp's GmsSupport (com.lody.virtual, a host library that runs other apps, not
// served): tells Google's apps and services by package name.
package com.lody.virtual;

public final class GmsSupport {
    public static boolean isGoogleAppOrService(String packageName) {
        // Matches any package under the com.google.android. prefix in this stub, whereas
        // VirtualApp checks fixed lists of Google app and service package names.
        return packageName.startsWith("com.google.android.") || packageName.equals("com.android.vending");
    }
}
