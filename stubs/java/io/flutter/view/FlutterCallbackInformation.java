// Stand-in for Flutter's FlutterCallbackInformation (io.flutter:flutter_embedding, the engine can't
// run here): no Dart runs, so whoever plays the Dart side registers each top-level function it hands
// to the platform side by handle (what PluginUtilities.getCallbackHandle gives in Dart), with the
// code that plays it on the executor it is run on; lookupCallbackInformation finds it by handle.
package io.flutter.view;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class FlutterCallbackInformation {
    private static final Map<Long, FlutterCallbackInformation> callbacks = new HashMap<>();

    /**
     * Flutter's class also gives callbackClassName and callbackLibraryPath, but only the name is
     * kept here.
     */
    public final String callbackName;
    private final Consumer<DartExecutor> body;

    private FlutterCallbackInformation(String callbackName, Consumer<DartExecutor> body) {
        this.callbackName = callbackName;
        this.body = body;
    }

    /** The Dart side: a function and its handle. */
    public static synchronized long registerCallback(String callbackName, Consumer<DartExecutor> body) {
        long handle = callbacks.size() + 1;
        callbacks.put(handle, new FlutterCallbackInformation(callbackName, body));
        return handle;
    }

    /** Null for a handle no function was registered under. */
    public static synchronized FlutterCallbackInformation lookupCallbackInformation(long handle) {
        return callbacks.get(handle);
    }

    /** Runs the function in the isolate of the executor. */
    public void run(DartExecutor executor) {
        // Flutter's class has no run method; the engine runs the callback through
        // DartExecutor.executeDartCallback.
        body.accept(executor);
    }
}
