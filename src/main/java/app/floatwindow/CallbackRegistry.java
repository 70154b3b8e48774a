/*
 * Namespace, never instantiated, for the callback type the push module calls with each message as
 * a map.
 */
package app.floatwindow;

import java.util.Map;

/**
 * Callbacks the push module tells of its messages.
 */
public final class CallbackRegistry {

    private CallbackRegistry() {
    }

    /**
     * Told of each push message handed to the Dart background handler.
     */
    public interface MessageCallback {
        void onMessage(Map<String, Object> message);
    }
}
