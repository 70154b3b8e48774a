/*
 * Success and failure use the same boolean convention for completion.
 */
package app.floatwindow;

/**
 * Told of each new state of a persisted entry, or of a failure; returns true once it is done.
 */
public interface StateListener {
    boolean onFailure(Exception exception);

    boolean onMessage(StateEntry entry);
}
