/*
 * Single-method callback that maps one arbitrary object to another.
 */
package app.floatwindow;

public interface ValueTransformer {
    Object transform(Object value);
}
