// Stand-in for the Cocos2d-x engine's CanvasRenderingContext2DImpl (org.cocos2dx.lib, the app's fork of
// the engine, can't be had): keeps the context the engine's 2D canvas draws text with.
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

public class CanvasRenderingContext2DImpl {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
        Log.d(Cocos2dxHelper.TAG, "canvas init");
    }

    public static void destroy() {
        sContext = null;
        Log.d(Cocos2dxHelper.TAG, "canvas destroy");
    }
}
