// Stand-in for the virtual-app engine's mirror loader: fills a mirror class's static Ref fields
// with the members of the same name in the target class.
package app.floatwindow;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ReflectLoader {
    private ReflectLoader() {
    }

    /** The target class, or null when it is missing (then the Ref fields stay null). */
    public static Class<?> load(Class<?> mirror, String className) {
        Class<?> target;
        try {
            target = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
        for (Field field : mirror.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object ref = null;
                if (field.getType() == FieldRef.class) {
                    ref = new FieldRef<>(target, field);
                } else if (field.getType() == ConstantRef.class) {
                    ref = new ConstantRef(target, field);
                } else if (field.getType() == MethodRef.class) {
                    ref = new MethodRef<>(target, field);
                }
                if (ref != null) {
                    field.set(null, ref);
                }
            } catch (ReflectiveOperationException e) {
                // the target has no such member: the Ref stays null
            }
        }
        return target;
    }
}
