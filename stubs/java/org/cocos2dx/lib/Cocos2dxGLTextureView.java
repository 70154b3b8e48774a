// Stand-in for the Cocos2d-x engine's Cocos2dxGLTextureView (org.cocos2dx.lib, the app's fork of the
// engine, can't be had): a texture view on the shared GL thread; resumed with a renderer, it starts
// the game there. Each call is logged under the tag "cocos2dx".
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

import com.dorratro.tt.cocoslib.support.anim.gl.texture.ShareGLThreadTextureView;

public class Cocos2dxGLTextureView extends ShareGLThreadTextureView {
    private Cocos2dxRenderer renderer;

    public Cocos2dxGLTextureView(Context context) {
        super(context);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.renderer = renderer;
    }

    public void onResume() {
        Log.d(Cocos2dxHelper.TAG, "view onResume");
        final Cocos2dxRenderer current = renderer;
        if (current != null) {
            Companion.queueEvent(new Runnable() {
                @Override
                public void run() {
                    current.onSurfaceCreated();
                }
            }, false);
        }
    }

    public void onPause() {
        Log.d(Cocos2dxHelper.TAG, "view onPause");
    }

    public void onDestroy(int activityVersion, boolean release) {
        renderer = null;
        Log.d(Cocos2dxHelper.TAG, "view onDestroy " + activityVersion);
    }

    public void releaseSurface() {
        Log.d(Cocos2dxHelper.TAG, "view releaseSurface");
    }
}
