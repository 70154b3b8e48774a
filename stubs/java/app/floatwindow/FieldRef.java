// Stand-in for the virtual-app engine's mirror of a static field.
package app.floatwindow;

import java.lang.reflect.Field;

public class FieldRef<T> {
    private final Field field;

    public FieldRef(Class<?> target, Field mirrorField) throws NoSuchFieldException {
        field = target.getDeclaredField(mirrorField.getName());
        field.setAccessible(true);
    }

    @SuppressWarnings("unchecked")
    public T get() {
        try {
            return (T) field.get(null);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public void set(T value) {
        try {
            field.set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
