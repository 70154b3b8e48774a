/*
 * Sets up shared components when the base application asks for them: it first initialises the
 * logger with a debug-level config, a default logger factory and the base class's fatal tracer,
 * and then starts VirtualCore with this application.
 */
package com.quyue.ttchat.pro;

import app.floatwindow.DefaultLogConfig;
import app.floatwindow.DefaultLoggerFactory;
import app.floatwindow.LogLevel;
import app.floatwindow.Logger;
import com.dorratro.ttchat.ProvideApplication;
import com.lody.virtual.client.core.VirtualCore;

public class MainApplication extends ProvideApplication {

    @Override
    public void initSharedComponents() {
        Logger.instance.init(new DefaultLogConfig(this, false, "tt", "xlog", getEnableDebug(), LogLevel.Debug, null),
                new DefaultLoggerFactory(), getFatalTracer());
        VirtualCore.get().startup(this);
    }
}
