/*
 * Looks up one key in a Flutter method call's arguments through MethodCall.argument, which gives
 * null when the call carries no arguments.
 */
package app.floatwindow;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Reads a channel call's arguments.
 */
public final class MethodCallArguments {

    private MethodCallArguments() {
    }

    /**
     * The argument under key of the call's map arguments; null when absent. The caller answers
     * the result.
     */
    public static Object getArgument(MethodCall call, MethodChannel.Result result, String key) {
        return call.argument(key);
    }
}
