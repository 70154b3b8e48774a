// Stand-in for Flutter's MethodCall (io.flutter:flutter_embedding, the engine can't run here): a
// method name and its arguments, handed over as they are.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    /** The value of a key of map arguments; null without arguments. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        // A JSONObject also throws here, while Flutter's MethodCall reads its key with opt.
        throw new ClassCastException("arguments are not a map: " + arguments);
    }
}
