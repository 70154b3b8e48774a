/*
 * Static relay to Dart: setChannel stores the MethodChannel, and send invokes a method named after
 * the event with the payload. send reads the field once into a local, so the null check and the
 * call see the same channel.
 */
package app.floatwindow;

import io.flutter.plugin.common.MethodChannel;

/**
 * Carries the push module's events to Dart on the channel the push plugin hands it. Without a
 * channel an event is dropped.
 */
public final class EventSender {
    private static final String TAG = "PMA-EventSender";
    private static MethodChannel channel;

    private EventSender() {
    }

    public static void setChannel(MethodChannel methodChannel) {
        channel = methodChannel;
    }

    public static void send(String name, Object payload) {
        MethodChannel current = channel;
        if (current == null) {
            Logger.INSTANCE.warn(TAG, "no channel to Dart, event dropped: " + name);
            return;
        }
        current.invokeMethod(name, payload);
    }
}
