/*
 * Answers vendor questions from Build fields and system properties through one shared object; the
 * Holder and Info classes only re-expose it.
 */
package app.floatwindow;

import android.os.Build;

import java.util.Locale;

/**
 * Which vendor's ROM the device runs, from its build and system properties. One object, reached as
 * instance, Holder.INSTANCE or Info.INSTANCE.
 */
public final class XiaomiDeviceInfo {
    public static final XiaomiDeviceInfo instance = new XiaomiDeviceInfo();

    private XiaomiDeviceInfo() {
    }

    private static boolean contains(String value, String keyword) {
        // Lower-casing with Locale.ROOT makes "Xiaomi" or "XIAOMI" match in any device locale; a
        // null field counts as no match.
        return value != null && value.toLowerCase(Locale.ROOT).contains(keyword);
    }

    public boolean isXiaomiDevice() {
        return contains(Build.MANUFACTURER, "xiaomi");
    }

    /**
     * Xiaomi's own handling is on for Xiaomi devices only.
     */
    public boolean isEnabled() {
        return isXiaomiDevice();
    }

    public boolean isMiuiDevice() {
        // MIUI, and EMUI below, are detected by any non-empty value of their version property, not
        // by the manufacturer.
        return !RomUtil.INSTANCE.getSystemProperty("ro.miui.ui.version.name").isEmpty();
    }

    public boolean isEmuiDevice() {
        return !RomUtil.INSTANCE.getSystemProperty("ro.build.version.emui").isEmpty();
    }

    public boolean isMeizuDevice() {
        // Meizu matches either by manufacturer or by a build display string containing flyme.
        return contains(Build.MANUFACTURER, "meizu") || contains(Build.DISPLAY, "flyme");
    }

    public static final class Holder {
        public static final XiaomiDeviceInfo INSTANCE = instance;
    }

    public static final class Info {
        public static final XiaomiDeviceInfo INSTANCE = instance;
    }
}
