package app.floatwindow;

import android.os.Build;

/**
 * What the device's maker needs worked around.
 */
public final class XiaomiDeviceInfo {
    public static final XiaomiDeviceInfo instance = new XiaomiDeviceInfo();

    private XiaomiDeviceInfo() {
    }

    /**
     * True on Xiaomi devices.
     */
    public boolean isEnabled() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
