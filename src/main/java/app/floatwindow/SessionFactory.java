/*
 * A registry factory that builds each session as a new DefaultSession from the given config.
 */
package app.floatwindow;

public class SessionFactory implements SessionRegistry.Factory {
    @Override // app.floatwindow.SessionRegistry.Factory
    public Session createSession(SessionConfig config) {
        return new DefaultSession(config);
    }
}
