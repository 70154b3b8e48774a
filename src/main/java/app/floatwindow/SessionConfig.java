package app.floatwindow;

/**
 * The settings of a session.
 */
public class SessionConfig {
}
