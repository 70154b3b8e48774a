package app.floatwindow;

public class TelephonyStubs {
    public static Class<?> TYPE = ReflectLoader.load(HwTelephony.class, "com.android.internal.telephony.IHwTelephony");

    public static class StubClass {
        public static Class<?> TYPE = ReflectLoader.load(HwTelephony.Stub.class, "com.android.internal.telephony.IHwTelephony$Stub");
    }
}
