package app.floatwindow;

import android.os.Build;

import java.util.Locale;

/**
 * What the device's maker is.
 */
public final class XiaomiDeviceInfo {
    public static final XiaomiDeviceInfo instance = new XiaomiDeviceInfo();

    private XiaomiDeviceInfo() {
    }

    /**
     * True on Xiaomi devices, whose display metrics need working around.
     */
    public boolean isEnabled() {
        return Holder.INSTANCE.isXiaomiDevice();
    }

    public static final class Holder {
        public static final Holder INSTANCE = new Holder();

        private Holder() {
        }

        public boolean isXiaomiDevice() {
            String manufacturer = Build.MANUFACTURER;
            return manufacturer != null && manufacturer.toUpperCase(Locale.ROOT).contains("XIAOMI");
        }
    }
}
