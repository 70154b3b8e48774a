/*
 * Holds settings for the float window, shared through a lazily created singleton from the
 * synchronized getInstance, while defaultConfig returns a new, separate instance on each call.
 * Construction sets enabled to false, and the manufacturer checks match Build.MANUFACTURER
 * case-insensitively, logging it each time.
 */
package com.rennonix.ga.fw.sdk.service;

import android.os.Build;
import android.util.DisplayMetrics;

public class FloatConfig {
    public boolean enabled;
    /**
     * 24 + 18 = 42.
     */
    public int pollInterval = 24 + 18;
    /**
     * The float window's toast text size in pixels: 14 * 3.0 = 42.
     */
    public float toastTextSize = 14 * 3.0f;
    private static final String TAG = FloatConfig.class.getSimpleName();
    private static FloatConfig instance;

    private FloatConfig() {
        init();
    }

    static synchronized public FloatConfig getInstance() {
        if (instance == null) {
            instance = new FloatConfig();
        }
        return instance;
    }

    private void init() {
        enabled = false;

        // The result is discarded, so the call only logs the manufacturer.
        isMeizu();
    }

    static public FloatConfig defaultConfig() {
        return new FloatConfig();
    }

    public boolean isHuawei() {
        String brand = Build.MANUFACTURER;
        FloatWindowManager.Logger.debug(TAG, brand);
        return brand != null && brand.toUpperCase().contains("HUAWEI");
    }

    public boolean isMeizu() {
        String brand = Build.MANUFACTURER;
        FloatWindowManager.Logger.debug(TAG, brand);
        return brand != null && brand.toUpperCase().contains("MEIZU");
    }

    public boolean isCompatLayer() {
        return false;
    }

    public int getHandleSize() {
        // 20 * 3.0 + 0.5 = 60.5, which the int cast truncates to 60.
        return (int) (20 * 3.0f + 0.5f);
    }

    public int getDensity() {
        // DENSITY_DEFAULT is the platform's baseline of 160 dpi.
        return DisplayMetrics.DENSITY_DEFAULT;
    }

}
