/*
 * Forwards game-engine callbacks from the app framework to native Cocos code through JNI, so
 * calling almost any delegate method hands its arguments straight to the loaded library. When the
 * class loads, it first touches TWebSocketNative so that the WebSocket libraries load, then loads
 * cocos2djs and sets engine log output from the app config. The constructor reads the debuggable
 * flag and the API level once and caches them for the two getters. It also installs the given
 * post-to-main delegate on the shared MainThreadDispatcher.
 */
package com.dorratro.tt.cocoslib;

import com.dorratro.tt.websockets.TWebSocketNative;

import org.cocos2dx.lib.Cocos2dxHelper;

import runtime.app.framework.AppEnvironment;
import runtime.app.framework.GameEngineDelegate;
import runtime.app.framework.MainThreadDispatcher;
import runtime.app.framework.PostToMainDelegate;

/**
 * 通过 JSB 把回调转发给 Cocos 游戏引擎的本地实现
 */
public final class CocosGameEngineJsbDelegate implements GameEngineDelegate {

    public static final Companion Companion = new Companion();
    private final boolean engineDebuggable;
    private final int engineApiLevel;

    static {
        // 先初始化 TWebSocketNative，让它加载 WebSocket 相关的本地库
        TWebSocketNative webSocketNative = TWebSocketNative.INSTANCE;
        System.loadLibrary("cocos2djs");
        // Logging stays on unless the config disables it, and Companion.setLogOutputEnable can
        // change it later.
        Cocos2dxHelper.setLogOutputEnable(!AppEnvironment.INSTANCE.config.isLogOutputDisabled());
    }

    public CocosGameEngineJsbDelegate(PostToMainDelegate postToMainDelegate) {
        engineDebuggable = Cocos2dxHelper.debuggable();
        // getApiLevel is native and works only because the static block has already loaded
        // cocos2djs; caching the value means the getter never calls native code again.
        engineApiLevel = getApiLevel();
        // The delegate goes onto a process-wide singleton, so it affects every user of
        // MainThreadDispatcher, not just this instance.
        MainThreadDispatcher.INSTANCE.setPostToMainDelegate(postToMainDelegate);
    }

    @Override
    public int getEngineApiLevel() {
        return engineApiLevel;
    }

    @Override
    public boolean getEngineDebuggable() {
        return engineDebuggable;
    }

    @Override
    public native void changePermissions(String info);

    @Override
    public native void getCurrentUserInfoResult(String info);

    @Override
    public native void getMicResult(String result);

    @Override
    public native void getMyUserInfoResult(String info);

    @Override
    public native void goToReadyPage();

    @Override
    public native void isFollowUsersResult(String result);

    @Override
    public native void loginResult(String info);

    @Override
    public native void loginV2Result(String info);

    @Override
    public native void networkChange(String info);

    @Override
    public native void onHide();

    @Override
    public native void onShow();

    @Override
    public native void onUserTalkingChange(String talkingInfo);

    /**
     * This is the only forwarded callback that returns a value, and the boolean comes from the
     * native side.
     */
    @Override
    public native boolean playMagicExpresion(String openId, int magicId);

    @Override
    public native void roomInfoChange(String info);

    @Override
    public native void selfJoin();

    @Override
    public native void selfReady();

    @Override
    public native void showSwitchMode(boolean show);

    @Override
    public native void showTips(int tipId);

    @Override
    public native void startGame();

    @Override
    public native void updateButtonState(int state);

    @Override
    public native void userListChange(String info);

    @Override
    public native void autoJoinGame();

    private final native int getApiLevel();

    /**
     * Companion lets callers toggle engine logging without holding a delegate instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final void setLogOutputEnable(boolean enable) {
            Cocos2dxHelper.setLogOutputEnable(enable);
        }
    }
}
