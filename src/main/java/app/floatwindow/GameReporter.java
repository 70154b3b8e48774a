/*
 * Forwards game events to the Flutter side over one MethodChannel, which is set later and may be
 * replaced or cleared at any time. Every public method goes through invoke. invoke posts to the
 * main looper, reads the channel once, and sends the method with a single argument: a plain value,
 * a list, or a map for calls with several fields. A callback, when given, is answered on each
 * outcome: a reply from Dart, an error, a method Dart does not implement, or no channel being set.
 */
package app.floatwindow;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The game's reports to Dart: each call is invoked on the mini-game channel, on the main thread,
 * under its own name. A call waiting for an answer gets Dart's reply as text, "" when there is none.
 */
public final class GameReporter {
    public static final GameReporter INSTANCE = new GameReporter();
    /**
     * A second name for the same object, so both spellings reach the one channel.
     */
    public static final GameReporter instance = INSTANCE;
    private static final String TAG = "mini_game_reporter";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because setChannel may be called from any thread while the posted tasks read the
     * field on the main thread.
     */
    private volatile MethodChannel channel;

    private GameReporter() {
    }

    public void setChannel(MethodChannel channel) {
        this.channel = channel;
    }

    public void reportGameLoadSuccess() {
        invoke("reportGameLoadSuccess", null, null);
    }

    public void reportGameLoading(int progress) {
        invoke("reportGameLoading", progress, null);
    }

    public void onGameLoadFail() {
        invoke("onGameLoadFail", null, null);
    }

    public void onGameStart() {
        invoke("onGameStart", null, null);
    }

    public void onGameAllReady() {
        invoke("onGameAllReady", null, null);
    }

    public void getMic(Function1<? super String, Unit> callback) {
        invoke("getMic", null, callback);
    }

    public void showUserInfoCard(String info) {
        invoke("showUserInfoCard", info, null);
    }

    public void setTalkEnable(boolean canTalk) {
        invoke("setTalkEnable", canTalk, null);
    }

    public void showToast(String content) {
        invoke("showToast", content, null);
    }

    public void isFollowUsers(List<String> openIds, Function1<? super String, Unit> callback) {
        invoke("isFollowUsers", openIds, callback);
    }

    public void followUser(String openId) {
        invoke("followUser", openId, null);
    }

    public void setVoiceModeWithList(int mode, List<String> openIds) {
        setVoiceMode(mode, openIds);
    }

    /**
     * openIds: the users the mode is for; null for all.
     */
    public void setVoiceMode(int mode, List<String> openIds) {
        // Both keys are always put, so Dart receives openIdList as null, rather than missing, when
        // the mode covers everyone.
        Map<String, Object> args = new HashMap<>();
        args.put("mode", mode);
        args.put("openIdList", openIds);
        invoke("setVoiceMode", args, null);
    }

    public void onButtonClick(int buttonId) {
        invoke("onButtonClick", buttonId, null);
    }

    public void loginFromNativeGame(String cpId, String gameId, Function1<? super String, Unit> callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("cpId", cpId);
        args.put("gameId", gameId);
        invoke("loginFromNativeGame", args, callback);
    }

    public void onTokenError(int code, String message) {
        Map<String, Object> args = new HashMap<>();
        args.put("code", code);
        args.put("message", message);
        invoke("onTokenError", args, null);
    }

    public void setModeInfo(String modeInfo) {
        invoke("setModeInfo", modeInfo, null);
    }

    /**
     * progress: 0 to 1.
     */
    public void reportProgress(float progress) {
        invoke("reportProgress", (double) progress, null);
    }

    public void reportResult(Map<String, Object> result) {
        // Copied so that later changes to the caller's map cannot alter the arguments while the
        // send waits for the main thread.
        invoke("reportResult", new HashMap<>(result), null);
    }

    private void invoke(final String method, final Object arguments, final Function1<? super String, Unit> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read once into a local so that a concurrent setChannel cannot switch channels
                // between the null check and the call.
                MethodChannel current = channel;
                if (current == null) {
                    Logger.instance.info(TAG, method + " dropped: no channel");
                    // With no channel the event is lost, but a waiting caller still receives ""
                    // instead of waiting forever.
                    answer(callback, null);
                    return;
                }
                current.invokeMethod(method, arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer(callback, result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        Logger.instance.info(TAG, method + " failed: " + errorCode + " " + errorMessage);
                        answer(callback, null);
                    }

                    @Override
                    public void notImplemented() {
                        answer(callback, null);
                    }
                });
            }
        });
    }

    private static void answer(Function1<? super String, Unit> callback, Object result) {
        if (callback != null) {
            // A null result becomes ""; anything else becomes its toString, so a Dart true arrives
            // as "true" and a list arrives as its Java text form.
            callback.invoke(result == null ? "" : result.toString());
        }
    }
}
