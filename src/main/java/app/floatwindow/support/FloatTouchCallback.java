/*
 * Receives the float ball's touch events and only writes each one to the info log under a fixed
 * tag, with the config id where the SDK passes one. No state changes and nothing is passed on.
 */
package app.floatwindow.support;

import com.rennonix.ga.fw.sdk.service.FloatWindowManager;

import app.floatwindow.Logger;

/**
 * The app's side of the float ball's icon clicks and long presses: it logs them.
 */
public final class FloatTouchCallback implements FloatWindowManager.Touch.TouchCallback {
    private static final String TAG = "float-window-FloatTouchCallback";

    @Override
    public void onIconClick(String confId) {
        Logger.instance.info(TAG, "onIconClick " + confId);
    }

    @Override
    public void onLongPressInside() {
        Logger.instance.info(TAG, "onLongPressInside");
    }

    @Override
    public void onLongPressInsideUp() {
        Logger.instance.info(TAG, "onLongPressInsideUp");
    }

    @Override
    public void onLongPressOutside() {
        Logger.instance.info(TAG, "onLongPressOutside");
    }

    @Override
    public void onLongPressOutsideUp() {
        Logger.instance.info(TAG, "onLongPressOutsideUp");
    }

    @Override
    public void onLongPressStart(String confId) {
        Logger.instance.info(TAG, "onLongPressStart " + confId);
    }
}
