// Stand-in for Flutter's PlatformViewFactory (io.flutter:flutter_embedding, the engine can't run
// here): makes a platform view from the Dart side's creation arguments.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;

public abstract class PlatformViewFactory {
    /**
     * The codec is dropped, while Flutter's factory keeps it for getCreateArgsCodec.
     */
    public PlatformViewFactory(StandardMessageCodec createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
