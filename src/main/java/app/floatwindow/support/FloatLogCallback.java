/*
 * Routes each SDK log level to the Logger method of the same level. The formatted variants pass
 * their format and arguments on unchanged, except for errors.
 */
package app.floatwindow.support;

import com.rennonix.ga.fw.sdk.service.FloatWindowManager;

import app.floatwindow.Logger;

/**
 * Hands the float window SDK's log lines to the app's Logger.
 */
public final class FloatLogCallback implements FloatWindowManager.Logger.LogCallback {

    @Override
    public void d(String tag, String msg) {
        Logger.instance.debug(tag, msg);
    }

    @Override
    public void d(String tagFormat, String msgFormat, Object... args) {
        // Debug, info, verbose and warn leave the formatting to Logger's own Format methods.
        Logger.instance.debugFormat(tagFormat, msgFormat, args);
    }

    @Override
    public void e(String tag, String msg) {
        Logger.instance.error(tag, msg);
    }

    @Override
    public void e(String tagFormat, String msgFormat, Object... args) {
        // Error lines are formatted here with String.format, so the tag is passed as given, and a
        // malformed format throws to the caller.
        Logger.instance.error(tagFormat, String.format(msgFormat, args));
    }

    @Override
    public void i(String tag, String msg) {
        Logger.instance.info(tag, msg);
    }

    @Override
    public void i(String tagFormat, String msgFormat, Object... args) {
        Logger.instance.infoFormat(tagFormat, msgFormat, args);
    }

    @Override
    public void v(String tag, String msg) {
        Logger.instance.verbose(tag, msg);
    }

    @Override
    public void v(String tagFormat, String msgFormat, Object... args) {
        Logger.instance.verboseFormat(tagFormat, msgFormat, args);
    }

    @Override
    public void w(String tag, String msg) {
        Logger.instance.warn(tag, msg);
    }

    @Override
    public void w(String tagFormat, String msgFormat, Object... args) {
        Logger.instance.warnFormat(tagFormat, msgFormat, args);
    }
}
