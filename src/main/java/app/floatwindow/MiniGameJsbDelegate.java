/*
 * Adapts the game bridge's callbacks to this app: each override either only logs, answers at once
 * from GameRoomInfo, UserInfoStore or GamePathConfig, or forwards the request to GameReporter.
 * Answers that arrive later come back through the nested singleton callbacks, which push the
 * result to GameJsbHelper. Shared state is limited to the Application, used for resources,
 * vibration and network checks, and a network monitor created on first use. Methods that take a
 * JSON string parse it themselves and log failures, and some of them also report an error code to
 * the game.
 */
package app.floatwindow;

import android.app.Application;
import android.content.res.Resources;
import android.os.Build;

import com.dorratro.tt.gamebaselib.GameJsbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-game state of its own; room, user and token data live in the GameRoomInfo and
 * UserInfoStore singletons, so several instances would see the same values.
 */
public final class MiniGameJsbDelegate implements GameOperateJsbDelegate {

    /**
     * Log tag shared by the instance methods and the static nested callbacks.
     */
    private static final String myTag = "mini_game_jsb_delegate";
    /**
     * Mode sent to GameReporter when a setVoiceMode request carries no "mode" key.
     */
    private static final int VOICE_MODE_PLAY_ALL = 0;
    public static final Companion Companion = new Companion(null);
    private final Application application;
    /**
     * Null until the first getNetworkType call, which creates a NetworkStateMonitor and keeps it
     * for later calls.
     */
    private ConnectivityMonitor connectivityMonitor;

    public MiniGameJsbDelegate(Application application) {
        this.application = application;
    }

    /**
     * Returns the status bar height in pixels, which getSystemInfoSync sends to the game.
     */
    private final int getStatusBarHeight() {
        Resources resources = this.application.getResources();
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, so only a positive id is
        // read; otherwise a fixed 22 dp, converted to pixels, is used.
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return DimenUtils.dp2px(this.application, 22);
    }

    // Copies the image into the album directory and reports the resulting path, or the original path on failure.
    private final void saveImageToAlbum(String imagePath, String type, Function2<? super Boolean, ? super String, Unit> callback) {
        // When the checker rejects the path, the callback gets false with the unchanged path and
        // no copy is tried.
        if (StringChecker.INSTANCE.isInvalid(imagePath)) {
            callback.invoke(Boolean.FALSE, imagePath);
            return;
        }
        // The name is the album directory, "img_", the current time in milliseconds and the
        // extension, joined with no separator; ".png" gives "img_<millis>.png". The directory
        // string alone decides whether a slash comes before the name.
        String targetPath = PathManager.Companion.getInstance().getAlbumDir() + ("img_" + System.currentTimeMillis() + type);
        if (FileHelper.copyFile(imagePath, targetPath)) {
            callback.invoke(Boolean.TRUE, targetPath);
        } else {
            callback.invoke(Boolean.FALSE, imagePath);
        }
    }

    @Override
    public void setChattingBoxEnable(boolean canChat) {
        Logger.instance.info(myTag, "setChattingBoxEnable canChat:" + canChat);
    }

    @Override
    public void onReadyGame(String gameInfo) {
        Logger.instance.info(myTag, "onReadyGame gameInfo:" + gameInfo);
    }

    @Override
    public void vibrate(int duration) {
        Logger.instance.info(myTag, "vibrate " + duration + " ms");
        // A zero duration does nothing. A negative one is made positive first, so -300 vibrates
        // for 300 ms.
        if (duration != 0) {
            VibrationHelper.INSTANCE.vibrate(this.application, Math.abs(duration), 40);
        }
    }

    @Override
    public String getSystemInfoSync() throws JSONException {
        // Builds the reply in a single call: layout numbers come from GameRoomInfo, device fields
        // from Build, and clientVersion and appName are fixed literals.
        JSONObject systemInfo = new JSONObject();
        GameRoomInfo roomInfo = GameRoomInfo.INSTANCE;
        systemInfo.put("screenWidth", roomInfo.getScreenWidth());
        systemInfo.put("screenHeight", roomInfo.getScreenHeight());
        systemInfo.put("windowWidth", roomInfo.getWindowWidth());
        systemInfo.put("windowHeight", roomInfo.getWindowHeight());
        systemInfo.put("gameTop", roomInfo.getGameTop());
        systemInfo.put("gameBottom", roomInfo.getGameBottom());
        systemInfo.put("gameLeft", roomInfo.getGameLeft());
        systemInfo.put("gameRight", roomInfo.getGameRight());
        systemInfo.put("language", roomInfo.getLanguage());
        systemInfo.put("platform", "Android");
        // The API level goes out as a string, for example "33", not as a number.
        systemInfo.put("system", String.valueOf(Build.VERSION.SDK_INT));
        systemInfo.put("clientVersion", "1.0.0");
        systemInfo.put("model", Build.MODEL);
        systemInfo.put("brand", Build.MANUFACTURER);
        systemInfo.put("pixelRatio", roomInfo.getPixelRatio());
        systemInfo.put("appName", "demoapp");
        systemInfo.put("statusBarHeight", getStatusBarHeight());
        String jsonString = systemInfo.toString();
        Logger.instance.info(myTag, "getSystemInfoSync " + jsonString);
        return jsonString;
    }

    @Override
    public void onGameLoadSuccess() {
        Logger.instance.info(myTag, "onGameLoadSuccess");
        GameReporter.INSTANCE.reportGameLoadSuccess();
    }

    @Override
    public void getCurrentUserInfo() {
        // Sends the answer to GameJsbHelper instead of returning it; the map holds nickname, sex,
        // openId, avatar URL and permission code.
        HashMap userInfo = new HashMap();
        userInfo.put("nickName", UserInfoStore.INSTANCE.getNickName());
        userInfo.put("sex", UserInfoStore.INSTANCE.getSex());
        userInfo.put("openId", UserInfoStore.INSTANCE.getOpenId());
        userInfo.put("headerUrl", UserInfoStore.INSTANCE.getHeaderUrl());
        userInfo.put("permissionCode", UserInfoStore.INSTANCE.getPermissionCode());
        String jsonString = JsonBuilder.INSTANCE.create(userInfo).toJsonString();
        Logger.instance.info(myTag, "getCurrentUserInfo: " + jsonString);
        GameJsbHelper.INSTANCE.getCurrentUserInfoResult(jsonString);
    }

    @Override
    public String getGameConfigPath() {
        return GamePathConfig.INSTANCE.getConfigPath();
    }

    @Override
    public String getNetworkType() {
        if (this.connectivityMonitor == null) {
            this.connectivityMonitor = new NetworkStateMonitor(this.application);
        }
        return this.connectivityMonitor.getNetworkDescription();
    }

    @Override
    public void onJoinGame(String gameInfo) {
        Logger.instance.info(myTag, "onJoinGame gameInfo:" + gameInfo);
    }

    @Override
    public void getMic() {
        // Returns at once; GetMicCallback passes the reporter's answer to the game later.
        GameReporter.INSTANCE.getMic(GetMicCallback.INSTANCE);
    }

    @Override
    public void onGameLoading(int progress) {
        Logger.instance.info(myTag, "onGameLoading, progress:" + progress);
        GameReporter.INSTANCE.reportGameLoading(progress);
    }

    @Override
    public void login(String cpId, String gameId) {
        Logger.instance.info(myTag, "old login " + cpId + ", " + gameId);
    }

    @Override
    public void showMicViews(boolean shouldShow) {
        Logger.instance.info(myTag, "showMicViews shouldShow:" + shouldShow);
    }

    @Override
    public void showUserInfoCard(String info) {
        Logger.instance.info(myTag, "showUserInfoCard info:" + info);
        GameReporter.INSTANCE.showUserInfoCard(info);
    }

    @Override
    public void setTalkEnable(boolean canTalk) {
        Logger.instance.info(myTag, "setTalkEnable canTalk:" + canTalk);
        GameReporter.INSTANCE.setTalkEnable(canTalk);
    }

    @Override
    public void showToast(String content) {
        Logger.instance.info(myTag, "showToast, content:" + content);
        GameReporter.INSTANCE.showToast(content);
    }

    @Override
    public void onGameStart(String gameInfo) {
        Logger.instance.info(myTag, "onGameStart, gameInfo:" + gameInfo);
        GameReporter.INSTANCE.onGameStart();
    }

    @Override
    public void isFollowUsers(String openIdList) {
        Logger.instance.info(myTag, "isFollowUsers openIdList:" + openIdList);
        try {
            // Expects a JSON array of openIds such as ["a","b"]; each entry is copied in order
            // into the list given to the reporter.
            JSONArray openIds = new JSONArray(openIdList);
            ArrayList<String> list = new ArrayList<>();
            int length = openIds.length();
            for (int i = 0; i < length; i++) {
                list.add(openIds.getString(i));
            }
            GameReporter.INSTANCE.isFollowUsers(list, FollowUsersCallback.INSTANCE);
        } catch (Exception e) {
            Logger.instance.errorThrowable(myTag, "isFollowUser failed", e);
            GameJsbHelper.INSTANCE.isFollowUsersResult(ResultCode.PARAM_ERROR.toJsonString());
        }
    }

    @Override
    public void reportGameResult(String info) {
        Logger.instance.info(myTag, "reportGameResult, info:" + info);
    }

    @Override
    public String getMyMicInfo() {
        Logger.instance.info(myTag, "getMyMicInfo");
        return "";
    }

    @Override
    public void followUser(String openId) {
        Logger.instance.info(myTag, "followUser openId:" + openId);
        GameReporter.INSTANCE.followUser(openId);
    }

    @Override
    public void setVoiceMode(String info) {
        Logger.instance.info(myTag, "setVoiceMode info:" + info);
        try {
            // Accepts {"mode":1,"openIdList":["a"]}, which sends the mode with the list;
            // {"mode":1}, which sends it with a null list; or {}, which falls back to
            // VOICE_MODE_PLAY_ALL.
            JSONObject json = new JSONObject(info);
            if (json.has("mode")) {
                int mode = json.getInt("mode");
                if (json.has("openIdList")) {
                    JSONArray openIds = json.getJSONArray("openIdList");
                    ArrayList list = new ArrayList();
                    int length = openIds.length();
                    for (int i = 0; i < length; i++) {
                        list.add(openIds.getString(i));
                    }
                    GameReporter.INSTANCE.setVoiceModeWithList(mode, list);
                } else {
                    GameReporter.INSTANCE.setVoiceMode(mode, null);
                }
            } else {
                GameReporter.INSTANCE.setVoiceMode(VOICE_MODE_PLAY_ALL, null);
            }
        } catch (Exception e) {
            // Bad JSON or a wrongly typed field is only logged here; no result goes back to the
            // game.
            Logger.instance.errorThrowable(myTag, "setVoiceMode failed", e);
        }
    }

    @Override
    public void onButtonClick(int buttonId) {
        Logger.instance.debug(myTag, "onButtonClick " + buttonId);
        GameReporter.INSTANCE.onButtonClick(buttonId);
    }

    @Override
    public void setPresenterRole(boolean isPresenter) {
        Logger.instance.info(myTag, "setPresenterRole, isPresenter:" + isPresenter);
    }

    @Override
    public void savePathToAlbum(String path) {
        Logger.instance.info(myTag, "savePathToAlbum path:" + path);
        // Takes the extension from the last dot only when that dot falls after the last slash.
        // "/sdcard/a.png" gives ".png", while "/data/v1.0/file" is rejected because its dot lies
        // inside a directory name.
        int dotIndex = path.lastIndexOf('.');
        if (dotIndex < 0 || dotIndex < path.lastIndexOf('/')) {
            Logger.instance.info(myTag, "savePathToAlbum fail");
            return;
        }
        String extension = path.substring(dotIndex);
        // SaveToAlbumCallback only logs the outcome, so the game gets no reply about the saved
        // path.
        saveImageToAlbum(path, extension, SaveToAlbumCallback.INSTANCE);
    }

    @Override
    public void onGameAllReady() {
        Logger.instance.info(myTag, "onGameAllReady");
        GameReporter.INSTANCE.onGameAllReady();
    }

    @Override
    public void loginV2(String cpId, String gameId) {
        Logger.instance.info(myTag, "login from native game " + gameId + ", cp " + cpId);
        // Both ids must be decimal integers; otherwise parseInt throws before GameRoomInfo or the
        // reporter is touched. GameRoomInfo takes gameId first, while the reporter takes cpId
        // first.
        GameRoomInfo.INSTANCE.login(Integer.parseInt(gameId), Integer.parseInt(cpId));
        GameReporter.INSTANCE.loginFromNativeGame(cpId, gameId, LoginResultCallback.INSTANCE);
    }

    @Override
    public void setUserValidatedInfo(String info) {
        Logger.instance.info(myTag, "setUserValidatedInfo, info:" + info);
        JSONObject json;
        try {
            json = new JSONObject(info);
        } catch (Exception e) {
            Logger.instance.errorThrowable(myTag, "setUserValidatedInfo failed", e);
            return;
        }
        String token = json.optString("token");
        // A missing "ret", or one that is not an int, becomes -10000, so it can never pass the ret
        // == 0 check below.
        int ret = json.has("ret") ? json.optInt("ret", -10000) : -10000;
        // Only ret 0 with a non-blank token stores the token. {"ret":0} reports an error with ret
        // 0, and {"token":"x"} reports one with -10000.
        if (ret != 0 || StringsKt.isBlank(token)) {
            GameReporter.INSTANCE.onTokenError(ret, "token error");
        } else {
            GameRoomInfo.INSTANCE.setValidatedToken(token);
        }
    }

    @Override
    public void onGameAllReadyV2() {
        Logger.instance.debug(myTag, "onGameAllReadyV2");
        // Reports through the same call as onGameAllReady; only the log level differs.
        GameReporter.INSTANCE.onGameAllReady();
    }

    @Override
    public void setModeInfo(String modeInfo) {
        Logger.instance.debug(myTag, "setModeInfo " + modeInfo);
        GameReporter.INSTANCE.setModeInfo(modeInfo);
    }

    @Override
    public String getRoomInfo() throws JSONException {
        Logger.instance.info(myTag, "getRoomInfo");
        JSONObject result = new JSONObject();
        // Returns a one-key object, for example {"roomType":...}, built fresh from GameRoomInfo on
        // each call.
        result.put("roomType", GameRoomInfo.INSTANCE.getRoomType());
        return result.toString();
    }

    @Override
    public void getMyUserInfo() {
        // Like getCurrentUserInfo but without openId and permissionCode, and answered through
        // getMyUserInfoResult.
        HashMap userInfo = new HashMap();
        userInfo.put("nickName", UserInfoStore.INSTANCE.getNickName());
        userInfo.put("sex", UserInfoStore.INSTANCE.getSex());
        userInfo.put("headerUrl", UserInfoStore.INSTANCE.getHeaderUrl());
        String jsonString = JsonBuilder.INSTANCE.create(userInfo).toJsonString();
        Logger.instance.info(myTag, "getMyUserInfo " + jsonString);
        GameJsbHelper.INSTANCE.getMyUserInfoResult(jsonString);
    }

    @Override
    public void onGameLoadFail() {
        Logger.instance.info(myTag, "onGameLoadFail");
        GameReporter.INSTANCE.onGameLoadFail();
    }

    /**
     * Stateless singleton passed to saveImageToAlbum; it gets the success flag and the final path
     * but logs only the flag.
     */
    public static final class SaveToAlbumCallback extends Lambda<Unit> implements Function2<Boolean, String, Unit> {
        public static final SaveToAlbumCallback INSTANCE = new SaveToAlbumCallback();

        public SaveToAlbumCallback() {
            // The Kotlin Lambda base takes the function arity: 2 here for (Boolean, String), 1 in
            // the single-argument callbacks below.
            super(2);
        }

        @Override
        public Unit invoke(Boolean isSuccess, String path) {
            boolean success = isSuccess;
            Logger.instance.info(myTag, "savePathToAlbum isSuccess:" + success);
            return Unit.INSTANCE;
        }
    }

    public static final class LoginResultCallback extends Lambda<Unit> implements Function1<String, Unit> {
        public static final LoginResultCallback INSTANCE = new LoginResultCallback();

        public LoginResultCallback() {
            super(1);
        }

        @Override
        public Unit invoke(String result) {
            Logger.instance.debug(myTag, "set loginV2Result " + result);
            // Forwards the reporter's login answer unchanged, so the game gets whatever string the
            // reporter produced.
            GameJsbHelper.INSTANCE.loginV2Result(result);
            return Unit.INSTANCE;
        }
    }

    public static final class FollowUsersCallback extends Lambda<Unit> implements Function1<String, Unit> {
        public static final FollowUsersCallback INSTANCE = new FollowUsersCallback();

        public FollowUsersCallback() {
            super(1);
        }

        @Override
        public Unit invoke(String result) {
            // An empty reporter answer is turned into GET_FOLLOW_USER_FAIL, so the game always
            // gets non-empty JSON here. A null result would throw on length().
            if (result.length() > 0) {
                GameJsbHelper.INSTANCE.isFollowUsersResult(result);
            } else {
                GameJsbHelper.INSTANCE.isFollowUsersResult(ResultCode.GET_FOLLOW_USER_FAIL.toJsonString());
            }
            return Unit.INSTANCE;
        }
    }

    public static final class GetMicCallback extends Lambda<Unit> implements Function1<String, Unit> {
        public static final GetMicCallback INSTANCE = new GetMicCallback();

        public GetMicCallback() {
            super(1);
        }

        @Override
        public Unit invoke(String result) {
            // Logs and forwards the mic answer unchanged, even when it is empty.
            Logger.instance.info(myTag, "getMic result " + result);
            GameJsbHelper.INSTANCE.getMicResult(result);
            return Unit.INSTANCE;
        }
    }

    /**
     * Has no members; the marker-taking constructor only delegates to the private one so the
     * static Companion field can be built.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
