// Stand-in for the Cocos2d-x engine's Cocos2dxHelper (org.cocos2dx.lib, the app's fork of the engine,
// can't be had): keeps the game root path and the activity-result listeners the host hands it and logs
// each call under the tag "cocos2dx".
package org.cocos2dx.lib;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class Cocos2dxHelper {
    static final String TAG = "cocos2dx";

    public static Cocos2dxGLTextureView sCocos2DxGLTextureView;
    public static int sActivityVersion;

    private static final Set<PreferenceManager.OnActivityResultListener> onActivityResultListeners = new LinkedHashSet<>();
    private static String sGameRootPath = "";

    public interface Cocos2dxHelperListener {
        void showDialog(String title, String message);

        void runOnGLThread(Runnable runnable);

        void setKeepScreenOn(Activity activity, Boolean keepScreenOn);
    }

    public static void init(Activity activity, Cocos2dxHelperListener listener) {
        Log.d(TAG, "init " + activity.getClass().getSimpleName());
    }

    public static void changeGameRootPath(String url, String gameId, String cpId) {
        sGameRootPath = url;
        Log.d(TAG, "changeGameRootPath " + url + " game " + gameId + " cp " + cpId);
    }

    static String getGameRootPath() {
        return sGameRootPath;
    }

    public static void setWritablePath(String path) {
        Log.d(TAG, "setWritablePath " + path);
    }

    public static void setLogOutputEnable(boolean enable) {
        Log.d(TAG, "setLogOutputEnable " + enable);
    }

    /** A release build of the engine. */
    public static boolean debuggable() {
        return false;
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void release(int activityVersion) {
        if (activityVersion >= sActivityVersion) {
            onActivityResultListeners.clear();
        }
        Log.d(TAG, "release " + activityVersion);
    }

    public static Set<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners() {
        return onActivityResultListeners;
    }
}
