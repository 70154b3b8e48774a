// Stand-in for the Cocos2d-x engine's Cocos2dxRenderer (org.cocos2dx.lib, the app's fork of the engine,
// can't be had): no GL drawing; once its view starts the game on the GL thread, the engine counts as
// initialised and the listener is told, once.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxRenderer {
    private OnGameEngineInitializedListener onGameEngineInitializedListener;
    private boolean initialized;

    public interface OnGameEngineInitializedListener {
        void onGameEngineInitialized();
    }

    public void setOnGameEngineInitializedListener(OnGameEngineInitializedListener listener) {
        onGameEngineInitializedListener = listener;
    }

    void onSurfaceCreated() {
        if (initialized) {
            return;
        }
        initialized = true;
        Log.d(Cocos2dxHelper.TAG, "engine initialized, game " + Cocos2dxHelper.getGameRootPath());
        if (onGameEngineInitializedListener != null) {
            onGameEngineInitializedListener.onGameEngineInitialized();
        }
    }
}
