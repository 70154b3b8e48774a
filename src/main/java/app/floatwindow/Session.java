/*
 * Exposes the SessionConfig it was created for.
 */
package app.floatwindow;

/**
 * A session made for a config.
 */
public interface Session {
    SessionConfig getConfig();
}
