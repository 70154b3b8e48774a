// Stand-in for the virtual-app engine's mirror of a static method; @MethodParams on the mirror
// field gives its parameter types, else the first method of the name is taken.
package app.floatwindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mirror.MethodParams;

public class MethodRef<T> {
    private final Method method;

    public MethodRef(Class<?> target, Field mirrorField) throws NoSuchMethodException {
        MethodParams params = mirrorField.getAnnotation(MethodParams.class);
        Method found = null;
        if (params != null) {
            found = target.getDeclaredMethod(mirrorField.getName(), params.value());
        } else {
            for (Method method : target.getDeclaredMethods()) {
                if (method.getName().equals(mirrorField.getName())) {
                    found = method;
                    break;
                }
            }
            if (found == null) {
                throw new NoSuchMethodException(mirrorField.getName());
            }
        }
        found.setAccessible(true);
        method = found;
    }

    @SuppressWarnings("unchecked")
    public T call(Object... args) {
        try {
            return (T) method.invoke(null, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
