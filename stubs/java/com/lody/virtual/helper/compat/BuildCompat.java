// Stand-in for VirtualApp's BuildCompat (com.lody.virtual, a host library that runs other apps, not
// served): the Android release checks.
package com.lody.virtual.helper.compat;

import android.os.Build;

public final class BuildCompat {
    public static boolean isQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
