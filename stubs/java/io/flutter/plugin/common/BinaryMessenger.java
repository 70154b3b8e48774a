// Stand-in for Flutter's BinaryMessenger (io.flutter:flutter_embedding, the engine can't run here):
// messages stay in the process as method calls instead of encoded bytes; DartExecutor is the one
// messenger.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Keeps the platform side's handler of a channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Hands a call from the platform side to the Dart side's handler of the channel. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
