package app.floatwindow;

/**
 * Supplies a value.
 */
public interface Provider<T> {
    T get();
}
