package app.floatwindow;

/**
 * Told when a hosted game fails.
 */
public interface GameErrorListener {
}
