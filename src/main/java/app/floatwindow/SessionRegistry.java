/*
 * Uninstantiable holder of the Factory that makes a Session from a SessionConfig.
 */
package app.floatwindow;

/**
 * Where sessions come from.
 */
public final class SessionRegistry {
    private SessionRegistry() {
    }

    /** Makes a session for a config. */
    public interface Factory {
        Session createSession(SessionConfig config);
    }
}
