// Stand-in for the virtual-app engine's mirror of a static int field.
package app.floatwindow;

import java.lang.reflect.Field;

public class ConstantRef {
    private final Field field;

    public ConstantRef(Class<?> target, Field mirrorField) throws NoSuchFieldException {
        field = target.getDeclaredField(mirrorField.getName());
        field.setAccessible(true);
    }

    public int get() {
        try {
            return field.getInt(null);
        } catch (IllegalAccessException e) {
            return 0;
        }
    }
}
