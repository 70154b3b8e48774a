/*
 * Gives all instances one lazily started HandlerThread for GL work. queueEvent posts tasks to its
 * looper either behind or ahead of those already waiting, so tasks run one at a time, in queue
 * order, on that thread.
 */
package com.dorratro.tt.cocoslib.support.anim.gl.texture;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView whose GL work runs on one GL thread shared by every such view, so that games
 * shown one after another keep the same thread.
 */
public class ShareGLThreadTextureView extends TextureView {
    /**
     * Companion lets Java callers reach queueEvent as
     * ShareGLThreadTextureView.Companion.queueEvent.
     */
    public static final Companion Companion = new Companion();
    private static Handler glHandler;

    public ShareGLThreadTextureView(Context context) {
        super(context);
    }

    public ShareGLThreadTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Synchronizing on the class keeps two first callers from starting two threads; the thread is
     * created only on the first call.
     */
    private static synchronized Handler glHandler() {
        if (glHandler == null) {
            HandlerThread glThread = new HandlerThread("ShareGLThread");
            glThread.start();
            glHandler = new Handler(glThread.getLooper());
        }
        return glHandler;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Runs the task on the shared GL thread; atFront puts it before the tasks already waiting.
         */
        public final void queueEvent(Runnable runnable, boolean atFront) {
            if (atFront) {
                glHandler().postAtFrontOfQueue(runnable);
            } else {
                glHandler().post(runnable);
            }
        }
    }
}
