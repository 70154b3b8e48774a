/*
 * Reflection mirror: TYPE is loaded through ReflectLoader.load for
 * android.view.WindowManagerGlobal, alongside a static field reference and a constant reference.
 */
package app.floatwindow;

import android.os.IInterface;

public class WindowManagerRef {
    public static Class<?> TYPE = ReflectLoader.load(WindowManagerRef.class, "android.view.WindowManagerGlobal");

    public static FieldRef<IInterface> sWindowManagerService;

    public static ConstantRef ADD_PERMISSION_DENIED;
}
