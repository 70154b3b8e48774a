/*
 * Non-instantiable holder for one static method that takes a protobuf ExtensionRegistry.
 */
package app.floatwindow;

import com.google.protobuf.ExtensionRegistry;

public final class UnusedHolder {
    private UnusedHolder() {
    }

    public static void registerAll(ExtensionRegistry extensionRegistry) {
    }
}
