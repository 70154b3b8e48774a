// Stand-in for the hook framework's method hook base: the engine calls beforeHookedMethod with the
// hooked call before it runs.
package app.floatwindow;

public abstract class MethodHook {
    public void beforeHookedMethod(Param param) {
    }

    /** The hooked call. */
    public static class Param {
    }
}
