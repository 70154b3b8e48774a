/*
 * Declares two boolean queries that implementations must answer, with no default behavior.
 */
package app.floatwindow;

/**
 * Measurement config flags.
 */
public interface Flags {
    boolean isEnabled();

    boolean isAvailable();
}
