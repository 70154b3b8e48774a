/*
 * Holds Class handles, loaded through ReflectLoader, for a telephony interface and its nested Stub
 * class.
 */
package app.floatwindow;

public class TelephonyStubs {
    public static Class<?> TYPE = ReflectLoader.load(TelephonyStubs.class, "com.android.internal.telephony.IHwTelephony");

    public static class StubClass {
        public static Class<?> TYPE = ReflectLoader.load(StubClass.class, "com.android.internal.telephony.IHwTelephony$Stub");
    }
}
