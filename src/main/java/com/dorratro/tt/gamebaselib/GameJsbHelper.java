package com.dorratro.tt.gamebaselib;

import org.json.JSONException;

import app.floatwindow.GameOperateJsbDelegate;
import app.floatwindow.RoomCallback;
import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 为js脚本执行的结果提供回调函数，通知原生。
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0011\n\u0002\u0010\u000b\n\u0002\b%\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b6\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\bx\u0010\fJ\u000f\u0010\u0003\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u0017\u0010\b\u001a\u00020\u00072\u0006\u0010\u0006\u001a\u00020\u0005H\u0007\u00a2\u0006\u0004\b\b\u0010\tJ\u000f\u0010\n\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\n\u0010\u0004J\u000f\u0010\u000b\u001a\u00020\u0007H\u0007\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0017\u0010\u000e\u001a\u00020\u00072\u0006\u0010\r\u001a\u00020\u0005H\u0007\u00a2\u0006\u0004\b\u000e\u0010\tJ\u000f\u0010\u000f\u001a\u00020\u0007H\u0007\u00a2\u0006\u0004\b\u000f\u0010\fJ\u000f\u0010\u0010\u001a\u00020\u0007H\u0007\u00a2\u0006\u0004\b\u0010\u0010\fJ\u000f\u0010\u0011\u001a\u00020\u0007H\u0007\u00a2\u0006\u0004\b\u0011\u0010\fJ\u0017\u0010\u0013\u001a\u00020\u00072\u0006\u0010\u0012\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0013\u0010\u0014J\u0017\u0010\u0015\u001a\u00020\u00072\u0006\u0010\u0012\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0015\u0010\u0014J\u0017\u0010\u0016\u001a\u00020\u00072\u0006\u0010\u0012\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0016\u0010\u0014J\u0017\u0010\u0018\u001a\u00020\u00072\u0006\u0010\u0017\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0018\u0010\u0014J\u0017\u0010\u001b\u001a\u00020\u00072\u0006\u0010\u001a\u001a\u00020\u0019H\u0007\u00a2\u0006\u0004\b\u001b\u0010\u001cJ\u000f\u0010\u001d\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u001d\u0010\u0004J\u001f\u0010 \u001a\u00020\u00072\u0006\u0010\u001e\u001a\u00020\u00022\u0006\u0010\u001f\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b \u0010!J\u000f\u0010\"\u001a\u00020\u0007H\u0007\u00a2\u0006\u0004\b\"\u0010\fJ\u0017\u0010#\u001a\u00020\u00072\u0006\u0010\u0017\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b#\u0010\u0014J\u0017\u0010%\u001a\u00020\u00072\u0006\u0010$\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b%\u0010\u0014J\u000f\u0010&\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b&\u0010\u0004J\u0017\u0010(\u001a\u00020\u00072\u0006\u0010'\u001a\u00020\u0019H\u0007\u00a2\u0006\u0004\b(\u0010\u001cJ\u0017\u0010)\u001a\u00020\u00072\u0006\u0010\u0017\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b)\u0010\u0014J\u0017\u0010*\u001a\u00020\u00072\u0006\u0010\u0017\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b*\u0010\u0014J\u0017\u0010,\u001a\u00020\u00072\u0006\u0010+\u001a\u00020\u0019H\u0007\u00a2\u0006\u0004\b,\u0010\u001cJ\u0017\u0010.\u001a\u00020\u00072\u0006\u0010-\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b.\u0010\u0014J\u000f\u0010/\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b/\u0010\u0004J\u0017\u00101\u001a\u00020\u00072\u0006\u00100\u001a\u00020\u0019H\u0007\u00a2\u0006\u0004\b1\u0010\u001cJ\u0017\u00103\u001a\u00020\u00072\u0006\u00102\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b3\u0010\u0014J\u0017\u00105\u001a\u00020\u00072\u0006\u00104\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b5\u0010\u0014J\u000f\u00106\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b6\u0010\u0004J\u001f\u00107\u001a\u00020\u00072\u0006\u0010\u001e\u001a\u00020\u00022\u0006\u0010\u001f\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b7\u0010!J\u000f\u00108\u001a\u00020\u0007H\u0007\u00a2\u0006\u0004\b8\u0010\fJ\u000f\u00109\u001a\u00020\u0007H\u0007\u00a2\u0006\u0004\b9\u0010\fJ\u0017\u0010;\u001a\u00020\u00072\u0006\u0010:\u001a\u00020\u0005H\u0007\u00a2\u0006\u0004\b;\u0010\tJ\u0017\u0010=\u001a\u00020\u00072\u0006\u0010<\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b=\u0010\u0014J\u001f\u0010A\u001a\u00020\u00072\u0006\u0010>\u001a\u00020\u00052\b\u0010@\u001a\u0004\u0018\u00010?\u00a2\u0006\u0004\bA\u0010BJ\u0017\u0010E\u001a\u00020\u00072\b\u0010D\u001a\u0004\u0018\u00010C\u00a2\u0006\u0004\bE\u0010FJ\u0015\u0010H\u001a\u00020\u00072\u0006\u0010G\u001a\u00020\u0002\u00a2\u0006\u0004\bH\u0010\u0014J\r\u0010I\u001a\u00020\u0007\u00a2\u0006\u0004\bI\u0010\fJ\u0015\u0010J\u001a\u00020\u00072\u0006\u0010\u0017\u001a\u00020\u0002\u00a2\u0006\u0004\bJ\u0010\u0014J\u0015\u0010K\u001a\u00020\u00072\u0006\u0010\u0017\u001a\u00020\u0002\u00a2\u0006\u0004\bK\u0010\u0014J\r\u0010L\u001a\u00020\u0007\u00a2\u0006\u0004\bL\u0010\fJ\u0015\u0010M\u001a\u00020\u00072\u0006\u0010\u0017\u001a\u00020\u0002\u00a2\u0006\u0004\bM\u0010\u0014J\r\u0010N\u001a\u00020\u0007\u00a2\u0006\u0004\bN\u0010\fJ\u0015\u0010O\u001a\u00020\u00072\u0006\u0010\u0017\u001a\u00020\u0002\u00a2\u0006\u0004\bO\u0010\u0014J\u0015\u0010Q\u001a\u00020\u00072\u0006\u0010P\u001a\u00020\u0002\u00a2\u0006\u0004\bQ\u0010\u0014J\r\u0010R\u001a\u00020\u0007\u00a2\u0006\u0004\bR\u0010\fJ\r\u0010S\u001a\u00020\u0007\u00a2\u0006\u0004\bS\u0010\fJ\u0015\u0010U\u001a\u00020\u00072\u0006\u0010T\u001a\u00020\u0002\u00a2\u0006\u0004\bU\u0010\u0014J\u001d\u0010W\u001a\u00020\u00192\u0006\u00102\u001a\u00020\u00022\u0006\u0010V\u001a\u00020\u0005\u00a2\u0006\u0004\bW\u0010XJ\r\u0010Y\u001a\u00020\u0007\u00a2\u0006\u0004\bY\u0010\fJ\r\u0010Z\u001a\u00020\u0007\u00a2\u0006\u0004\bZ\u0010\fJ\r\u0010[\u001a\u00020\u0007\u00a2\u0006\u0004\b[\u0010\fJ\u0015\u0010\\\u001a\u00020\u00072\u0006\u0010P\u001a\u00020\u0002\u00a2\u0006\u0004\b\\\u0010\u0014J\u0015\u0010^\u001a\u00020\u00072\u0006\u0010]\u001a\u00020\u0002\u00a2\u0006\u0004\b^\u0010\u0014J\u0015\u0010_\u001a\u00020\u00072\u0006\u0010\u0017\u001a\u00020\u0002\u00a2\u0006\u0004\b_\u0010\u0014J\u0015\u0010`\u001a\u00020\u00072\u0006\u0010\u0017\u001a\u00020\u0002\u00a2\u0006\u0004\b`\u0010\u0014J\u0015\u0010b\u001a\u00020\u00072\u0006\u0010a\u001a\u00020\u0005\u00a2\u0006\u0004\bb\u0010\tJ\u0015\u0010c\u001a\u00020\u00072\u0006\u0010\u0017\u001a\u00020\u0002\u00a2\u0006\u0004\bc\u0010\u0014J\u0015\u0010e\u001a\u00020\u00072\u0006\u0010d\u001a\u00020\u0019\u00a2\u0006\u0004\be\u0010\u001cJ\u0015\u0010f\u001a\u00020\u00072\u0006\u0010\u0017\u001a\u00020\u0002\u00a2\u0006\u0004\bf\u0010\u0014J\u0015\u0010h\u001a\u00020\u00072\u0006\u0010g\u001a\u00020\u0005\u00a2\u0006\u0004\bh\u0010\tR\"\u0010i\u001a\u00020\u00198\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\bi\u0010j\u001a\u0004\bk\u0010l\"\u0004\bm\u0010\u001cR\"\u0010n\u001a\u00020\u00058\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\bn\u0010o\u001a\u0004\bp\u0010q\"\u0004\br\u0010\tR\u0018\u0010@\u001a\u0004\u0018\u00010?8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b@\u0010sR\"\u0010>\u001a\u00020\u00058\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b>\u0010o\u001a\u0004\bt\u0010q\"\u0004\bu\u0010\tR\u0016\u0010]\u001a\u00020\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b]\u0010vR\u0016\u0010G\u001a\u00020\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bG\u0010vR\u0018\u0010D\u001a\u0004\u0018\u00010C8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bD\u0010w\u00a8\u0006y"}, d2 = {"Lcom/dorratro/tt/gamebaselib/GameJsbHelper;", "", "", "getJsbBuiltinFilePath", "()Ljava/lang/String;", "", "duration", "Lr/a/f/fd9;", "vibrate", "(I)V", "getNetworkType", "onGameLoadFail", "()V", "progress", "onGameLoading", "onGameAllReady", "onGameLoadSuccess", "getMic", "gameInfo", "onJoinGame", "(Ljava/lang/String;)V", "onReadyGame", "onGameStart", "info", "reportGameResult", "", "isPresenter", "setPresenterRole", "(Z)V", "getSystemInfoSync", "cpId", "gameId", "login", "(Ljava/lang/String;Ljava/lang/String;)V", "getCurrentUserInfo", "setUserValidatedInfo", "content", "showToast", "getMyMicInfo", "canTalk", "setTalkEnable", "setVoiceMode", "showUserInfoCard", "canChat", "setChattingBoxEnable", "path", "savePathToAlbum", "getRoomInfo", "shouldShow", "showMicViews", "openId", "followUser", "openIdList", "isFollowUsers", "getTTJSFilePath", "loginV2", "getMyUserInfo", "onGameAllReadyV2", "buttonId", "onButtonClick", "modeInfo", "setModeInfo", "engineType", "Lr/a/f/zq6;", "gameEngineJsbDelegate", "setGameEngineJsbDelegate", "(ILr/a/f/zq6;)V", "Lr/a/f/ar6;", "gameOperateJsbDelegate", "setGameOperateJsbDelegate", "(Lr/a/f/ar6;)V", "jsbBuiltinFilePath", "setJsbBuiltinFilePath", "removeGameJsbDelegate", "networkChange", "changePermissions", "goToReadyPage", "loginResult", "autoJoinGame", "getCurrentUserInfoResult", "result", "getMicResult", "onShow", "onHide", "talkingInfo", "onUserTalkingChange", "magicId", "playMagicExpresion", "(Ljava/lang/String;I)Z", "selfJoin", "selfReady", "startGame", "isFollowUsersResult", "ttJSFilePath", "setTTJSFilePath", "loginV2Result", "getMyUserInfoResult", "state", "updateButtonState", "roomInfoChange", "isShow", "showSwitchMode", "userListChange", "tipId", "showTips", "engineDebuggable", "Z", "getEngineDebuggable", "()Z", "setEngineDebuggable", "engineApiLevel", "I", "getEngineApiLevel", "()I", "setEngineApiLevel", "Lr/a/f/zq6;", "getEngineType", "setEngineType", "Ljava/lang/String;", "Lr/a/f/ar6;", "<init>", "gameBaseLib_release"}, k = 1, mv = {1, 1, 15})
public final class GameJsbHelper {
    private static int engineApiLevel = 0;
    private static boolean engineDebuggable = false;
    private static int engineType = 0;
    private static RoomCallback gameEngineJsbDelegate = null;
    private static GameOperateJsbDelegate gameOperateJsbDelegate = null;
    private static String jsbBuiltinFilePath = "";
    public static final GameJsbHelper INSTANCE = new GameJsbHelper();
    private static String ttJSFilePath = "";

    private GameJsbHelper() {
    }

    @JvmStatic
    public static final void followUser(@NotNull String openId) {
        Intrinsics.checkParameterIsNotNull(openId, "openId");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.followUser(openId);
        }
    }

    @JvmStatic
    public static final void getCurrentUserInfo() {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.getCurrentUserInfo();
        }
    }

    @JvmStatic
    @NotNull
    public static final String getJsbBuiltinFilePath() {
        return jsbBuiltinFilePath;
    }

    @JvmStatic
    public static final void getMic() {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.getMic();
        }
    }

    @JvmStatic
    @NotNull
    public static final String getMyMicInfo() {
        String micInfo;
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        return (delegate == null || (micInfo = delegate.getMyMicInfo()) == null) ? "" : micInfo;
    }

    @JvmStatic
    public static final void getMyUserInfo() {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.getMyUserInfo();
        }
    }

    @JvmStatic
    @NotNull
    public static final String getNetworkType() {
        String networkType;
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        return (delegate == null || (networkType = delegate.getNetworkType()) == null) ? "" : networkType;
    }

    @JvmStatic
    @NotNull
    public static final String getRoomInfo() throws JSONException {
        String roomInfo;
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        return (delegate == null || (roomInfo = delegate.getRoomInfo()) == null) ? "{}" : roomInfo;
    }

    @JvmStatic
    @NotNull
    public static final String getSystemInfoSync() throws JSONException {
        String systemInfo;
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        return (delegate == null || (systemInfo = delegate.getSystemInfoSync()) == null) ? "" : systemInfo;
    }

    @JvmStatic
    @NotNull
    public static final String getTTJSFilePath() {
        return ttJSFilePath;
    }

    @JvmStatic
    public static final void isFollowUsers(@NotNull String openIdList) {
        Intrinsics.checkParameterIsNotNull(openIdList, "openIdList");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.isFollowUsers(openIdList);
        }
    }

    @JvmStatic
    public static final void login(@NotNull String cpId, @NotNull String gameId) {
        Intrinsics.checkParameterIsNotNull(cpId, "cpId");
        Intrinsics.checkParameterIsNotNull(gameId, "gameId");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.login(cpId, gameId);
        }
    }

    @JvmStatic
    public static final void loginV2(@NotNull String cpId, @NotNull String gameId) {
        Intrinsics.checkParameterIsNotNull(cpId, "cpId");
        Intrinsics.checkParameterIsNotNull(gameId, "gameId");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.loginV2(cpId, gameId);
        }
    }

    @JvmStatic
    public static final void onButtonClick(int buttonId) {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.onButtonClick(buttonId);
        }
    }

    @JvmStatic
    public static final void onGameAllReady() {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.onGameAllReady();
        }
    }

    @JvmStatic
    public static final void onGameAllReadyV2() {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.onGameAllReadyV2();
        }
    }

    @JvmStatic
    public static final void onGameLoadFail() {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.onGameLoadFail();
        }
    }

    @JvmStatic
    public static final void onGameLoadSuccess() {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.onGameLoadSuccess();
        }
    }

    @JvmStatic
    public static final void onGameLoading(int progress) {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.onGameLoading(progress);
        }
    }

    @JvmStatic
    public static final void onGameStart(@NotNull String gameInfo) {
        Intrinsics.checkParameterIsNotNull(gameInfo, "gameInfo");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.onGameStart(gameInfo);
        }
    }

    @JvmStatic
    public static final void onJoinGame(@NotNull String gameInfo) {
        Intrinsics.checkParameterIsNotNull(gameInfo, "gameInfo");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.onJoinGame(gameInfo);
        }
    }

    @JvmStatic
    public static final void onReadyGame(@NotNull String gameInfo) {
        Intrinsics.checkParameterIsNotNull(gameInfo, "gameInfo");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.onReadyGame(gameInfo);
        }
    }

    @JvmStatic
    public static final void reportGameResult(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.reportGameResult(info);
        }
    }

    @JvmStatic
    public static final void savePathToAlbum(@NotNull String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.savePathToAlbum(path);
        }
    }

    @JvmStatic
    public static final void setChattingBoxEnable(boolean canChat) {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.setChattingBoxEnable(canChat);
        }
    }

    @JvmStatic
    public static final void setModeInfo(@NotNull String modeInfo) {
        Intrinsics.checkParameterIsNotNull(modeInfo, "modeInfo");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.setModeInfo(modeInfo);
        }
    }

    @JvmStatic
    public static final void setPresenterRole(boolean isPresenter) {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.setPresenterRole(isPresenter);
        }
    }

    @JvmStatic
    public static final void setTalkEnable(boolean canTalk) {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.setTalkEnable(canTalk);
        }
    }

    @JvmStatic
    public static final void setUserValidatedInfo(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.setUserValidatedInfo(info);
        }
    }

    @JvmStatic
    public static final void setVoiceMode(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.setVoiceMode(info);
        }
    }

    @JvmStatic
    public static final void showMicViews(boolean shouldShow) {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.showMicViews(shouldShow);
        }
    }

    @JvmStatic
    public static final void showToast(@NotNull String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.showToast(content);
        }
    }

    @JvmStatic
    public static final void showUserInfoCard(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.showUserInfoCard(info);
        }
    }

    @JvmStatic
    public static final void vibrate(int duration) {
        GameOperateJsbDelegate delegate = gameOperateJsbDelegate;
        if (delegate != null) {
            delegate.vibrate(duration);
        }
    }

    public final void autoJoinGame() {
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.autoJoinGame();
        }
    }

    public final void changePermissions(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.changePermissions(info);
        }
    }

    public final void getCurrentUserInfoResult(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.getCurrentUserInfoResult(info);
        }
    }

    public final int getEngineApiLevel() {
        return engineApiLevel;
    }

    public final boolean getEngineDebuggable() {
        return engineDebuggable;
    }

    public final int getEngineType() {
        return engineType;
    }

    public final void getMicResult(@NotNull String result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.getMicResult(result);
        }
    }

    public final void getMyUserInfoResult(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.getMyUserInfoResult(info);
        }
    }

    public final void goToReadyPage() {
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.goToReadyPage();
        }
    }

    public final void isFollowUsersResult(@NotNull String result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.isFollowUsersResult(result);
        }
    }

    public final void loginResult(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.loginResult(info);
        }
    }

    public final void loginV2Result(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.loginV2Result(info);
        }
    }

    public final void networkChange(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.networkChange(info);
        }
    }

    public final void onHide() {
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.onHide();
        }
    }

    public final void onShow() {
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.onShow();
        }
    }

    public final void onUserTalkingChange(@NotNull String talkingInfo) {
        Intrinsics.checkParameterIsNotNull(talkingInfo, "talkingInfo");
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.onUserTalkingChange(talkingInfo);
        }
    }

    public final boolean playMagicExpresion(@NotNull String openId, int magicId) {
        Intrinsics.checkParameterIsNotNull(openId, "openId");
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            return roomCallback.playMagicExpresion(openId, magicId);
        }
        return false;
    }

    public final void removeGameJsbDelegate() {
        gameOperateJsbDelegate = null;
        gameEngineJsbDelegate = null;
    }

    public final void roomInfoChange(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.roomInfoChange(info);
        }
    }

    public final void selfJoin() {
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.selfJoin();
        }
    }

    public final void selfReady() {
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.selfReady();
        }
    }

    public final void setEngineApiLevel(int engineApiLevel) {
        GameJsbHelper.engineApiLevel = engineApiLevel;
    }

    public final void setEngineDebuggable(boolean engineDebuggable) {
        GameJsbHelper.engineDebuggable = engineDebuggable;
    }

    public final void setEngineType(int engineType) {
        GameJsbHelper.engineType = engineType;
    }

    public final void setGameEngineJsbDelegate(int engineType, @Nullable RoomCallback gameEngineJsbDelegate) {
        GameJsbHelper.engineType = engineType;
        GameJsbHelper.gameEngineJsbDelegate = gameEngineJsbDelegate;
        engineDebuggable = gameEngineJsbDelegate != null ? gameEngineJsbDelegate.getEngineDebuggable() : false;
        engineApiLevel = gameEngineJsbDelegate != null ? gameEngineJsbDelegate.getEngineApiLevel() : 0;
    }

    public final void setGameOperateJsbDelegate(@Nullable GameOperateJsbDelegate gameOperateJsbDelegate) {
        GameJsbHelper.gameOperateJsbDelegate = gameOperateJsbDelegate;
    }

    public final void setJsbBuiltinFilePath(@NotNull String jsbBuiltinFilePath) {
        Intrinsics.checkParameterIsNotNull(jsbBuiltinFilePath, "jsbBuiltinFilePath");
        GameJsbHelper.jsbBuiltinFilePath = jsbBuiltinFilePath;
    }

    public final void setTTJSFilePath(@NotNull String ttJSFilePath) {
        Intrinsics.checkParameterIsNotNull(ttJSFilePath, "ttJSFilePath");
        GameJsbHelper.ttJSFilePath = ttJSFilePath;
    }

    public final void showSwitchMode(boolean isShow) {
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.showSwitchMode(isShow);
        }
    }

    public final void showTips(int tipId) {
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.showTips(tipId);
        }
    }

    public final void startGame() {
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.startGame();
        }
    }

    public final void updateButtonState(int state) {
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.updateButtonState(state);
        }
    }

    public final void userListChange(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        RoomCallback roomCallback = gameEngineJsbDelegate;
        if (roomCallback != null) {
            roomCallback.userListChange(info);
        }
    }
}
