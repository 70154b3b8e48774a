// Stand-in for Flutter's FlutterSurfaceView (io.flutter:flutter_embedding, the engine can't run here):
// a plain view that stands for the engine's frames: one solid colour while its FlutterView is
// attached to an engine, nothing while not.
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * A plain View, not a SurfaceView as in Flutter; renderTransparently is ignored.
 */
public class FlutterSurfaceView extends View {
    private static final int FRAME_COLOR = 0xFF0175C2;
    private boolean rendering;

    public FlutterSurfaceView(Context context, boolean renderTransparently) {
        super(context);
    }

    void setRendering(boolean rendering) {
        this.rendering = rendering;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rendering) {
            canvas.drawColor(FRAME_COLOR);
        }
    }
}
