package app.floatwindow;

/**
 * Told when a hosted game launches.
 */
public interface GameLaunchListener {
}
