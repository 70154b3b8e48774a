package app.floatwindow;

public final class UnusedHolder {
    private UnusedHolder() {
    }

    public static void registerAll(ExtensionRegistry extensionRegistry) {
    }
}
