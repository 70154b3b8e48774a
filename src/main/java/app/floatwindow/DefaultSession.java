/*
 * Immutable holder that returns the config it was built with; null is accepted and returned as it
 * is.
 */
package app.floatwindow;

/**
 * A session that keeps its config.
 */
public class DefaultSession implements Session {
    private final SessionConfig config;

    public DefaultSession(SessionConfig config) {
        this.config = config;
    }

    @Override
    public SessionConfig getConfig() {
        return config;
    }
}
