/*
 * Process-wide singleton, reached through INSTANCE, that holds the engine's settings. Config is
 * created together with the instance and is never replaced, because the field that holds it is
 * final.
 */
package runtime.app.framework;

/**
 * The engine's settings for this app.
 */
public final class AppEnvironment {
    public static final AppEnvironment INSTANCE = new AppEnvironment();
    public final Config config = new Config();

    private AppEnvironment() {
    }

    public static final class Config {
        // the engine's log output stays on unless a build turns it off here
        private boolean logOutputDisabled;

        public final boolean isLogOutputDisabled() {
            return logOutputDisabled;
        }
    }
}
