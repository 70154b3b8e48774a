/*
 * Final class with no members or behaviour of its own.
 */
package app.floatwindow;

public final class EmptyMarker {}
