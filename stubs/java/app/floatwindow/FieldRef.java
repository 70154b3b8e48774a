// Stand-in for the virtual-app engine's mirror of a static field: it checks that the field exists.
package app.floatwindow;

import java.lang.reflect.Field;

public class FieldRef<T> {
    public FieldRef(Class<?> target, Field mirrorField) throws NoSuchFieldException {
        target.getDeclaredField(mirrorField.getName());
    }
}
