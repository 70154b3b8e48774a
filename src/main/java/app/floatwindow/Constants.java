/*
 * Holds shared constant values; here only the empty string.
 */
package app.floatwindow;

public final class Constants {
    public static final String EMPTY_STRING = "";
}
