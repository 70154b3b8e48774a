/*
 * Callback interface through which room, user, microphone, network, permission and login events
 * reach an implementer as strings or ints, and through which the host is asked for the engine API
 * level and debuggable flag. Most members return void; playMagicExpresion returns a boolean, and
 * the two engine getters return values.
 */
package app.floatwindow;

import org.jetbrains.annotations.NotNull;

public interface RoomCallback {

    void userListChange(@NotNull String info);

    void roomInfoChange(@NotNull String info);

    void onUserTalkingChange(@NotNull String talkingInfo);

    void getMicResult(@NotNull String result);

    int getEngineApiLevel();

    boolean getEngineDebuggable();

    void updateButtonState(int state);

    void changePermissions(@NotNull String info);

    //显示/隐藏模式切换按钮
    void showSwitchMode(boolean show);

    //启动游戏
    void startGame();

    void autoJoinGame();

    //播放魔法表情
    boolean playMagicExpresion(@NotNull String openId, int magicId);

    void goToReadyPage();

    void selfReady();

    void selfJoin();

    //隐藏事件
    void onHide();

    //显示事件
    void onShow();

    void networkChange(@NotNull String info);

    void showTips(int tipId);

    void getCurrentUserInfoResult(@NotNull String info);

    void getMyUserInfoResult(@NotNull String info);

    void isFollowUsersResult(@NotNull String result);

    void loginResult(@NotNull String info);

    void loginV2Result(@NotNull String info);
}
