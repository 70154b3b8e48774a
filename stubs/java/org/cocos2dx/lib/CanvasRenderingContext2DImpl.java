// Stand-in for the Cocos2d-x engine's CanvasRenderingContext2DImpl (org.cocos2dx.lib, the app's fork of
// the engine, can't be had): logs the engine's 2D canvas start and end; nothing draws here.
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

public class CanvasRenderingContext2DImpl {
    public static void init(Context context) {
        Log.d(Cocos2dxHelper.TAG, "canvas init");
    }

    public static void destroy() {
        Log.d(Cocos2dxHelper.TAG, "canvas destroy");
    }
}
