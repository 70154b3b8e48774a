// Stand-in for Flutter's FlutterView (io.flutter:flutter_embedding, the engine can't run here): a
// plain view holding its render surface and the platform views of the one engine it is attached to.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Attaching to the engine it already has detaches and reattaches here, where Flutter's FlutterView
 * returns at once.
 */
public class FlutterView extends FrameLayout {
    private final FlutterSurfaceView renderSurface;
    private FlutterEngine flutterEngine;

    public FlutterView(Context context, FlutterSurfaceView renderSurface) {
        super(context);
        this.renderSurface = renderSurface;
        addView(renderSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void attachToFlutterEngine(FlutterEngine engine) {
        if (isAttachedToFlutterEngine()) {
            detachFromFlutterEngine();
        }
        flutterEngine = engine;
        engine.getPlatformViewsController().attachToView(this);
        renderSurface.setRendering(true);
    }

    public void detachFromFlutterEngine() {
        if (flutterEngine != null) {
            flutterEngine.getPlatformViewsController().detachFromView();
        }
        flutterEngine = null;
        renderSurface.setRendering(false);
    }

    public boolean isAttachedToFlutterEngine() {
        return flutterEngine != null;
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return flutterEngine;
    }
}
