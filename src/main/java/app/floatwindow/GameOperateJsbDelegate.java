/*
 * Lists every request the game script can make of the app: login and user info, microphone, voice
 * and chat controls, load-progress and result reports, and device services such as toasts,
 * vibration and saving to the album. Methods that return a String answer synchronously.
 * getRoomInfo and getSystemInfoSync may throw JSONException while they build their text.
 */
package app.floatwindow;

import org.json.JSONException;

/**
 * The app's side of the game's JS calls: GameJsbHelper hands each call from the game to the
 * registered delegate.
 */
public interface GameOperateJsbDelegate {

    void followUser(String openId);

    void getCurrentUserInfo();

    String getGameConfigPath();

    void getMic();

    String getMyMicInfo();

    void getMyUserInfo();

    String getNetworkType();

    String getRoomInfo() throws JSONException;

    String getSystemInfoSync() throws JSONException;

    void isFollowUsers(String openIdList);

    void login(String cpId, String gameId);

    void loginV2(String cpId, String gameId);

    void onButtonClick(int buttonId);

    void onGameAllReady();

    void onGameAllReadyV2();

    void onGameLoadFail();

    void onGameLoadSuccess();

    void onGameLoading(int progress);

    void onGameStart(String gameInfo);

    void onJoinGame(String gameInfo);

    void onReadyGame(String gameInfo);

    void reportGameResult(String info);

    void savePathToAlbum(String path);

    void setChattingBoxEnable(boolean canChat);

    void setModeInfo(String modeInfo);

    void setPresenterRole(boolean isPresenter);

    void setTalkEnable(boolean canTalk);

    void setUserValidatedInfo(String info);

    void setVoiceMode(String info);

    void showMicViews(boolean shouldShow);

    void showToast(String content);

    void showUserInfoCard(String info);

    void vibrate(int duration);
}
