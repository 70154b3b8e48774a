// Stand-in for the virtual-app engine's mirror of a vendor telephony service and its Stub; they
// mirror no members.
package app.floatwindow;

public class HwTelephony {
    public static class Stub {
    }
}
