/*
 * Drives the mini-game flow through the real MainActivity. Each test calls platform methods on the
 * main Flutter engine's Dart executor as Dart would, answers the app's own calls on the
 * "mini_game" channel, and checks replies, recorded Dart calls and Cocos log lines. startApp
 * builds the activity, installs the Dart-side handler and starts a loopback HTTP server on a free
 * port; serve registers fixed bodies and counts hits per path, and stopServer shuts the server
 * after each test. Work that finishes on the main looper or another thread is waited for with
 * await. Logs are cleared at startup, so each test sees only its own lines.
 */
package app.floatwindow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.dorratro.tt.cocoslib.CocosGameEngineJsbDelegate;
import com.dorratro.tt.gamebaselib.GameJsbHelper;
import com.quyue.ttchat.pro.DartReply;
import com.quyue.ttchat.pro.MainActivity;
import com.sun.net.httpserver.HttpServer;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

/**
 * The mini-game from the app's start: the Dart side plays its part on the "mini_game" channel of
 * the main engine, a game zip is served from a local HTTP server, and the Cocos stand-in's Java
 * parts log under "cocos2dx" and its native library under "cocos2djs".
 */
@RunWith(RobolectricTestRunner.class)
public class MiniGameTest {
    /**
     * Holds every call the app makes to Dart on "mini_game", in arrival order; dartArgs and the
     * later assertions read it.
     */
    private final List<MethodCall> dartCalls = new ArrayList<>();
    /**
     * Request counts per served path, which show how many downloads and retries happened.
     */
    private final Map<String, AtomicInteger> hits = new HashMap<>();
    private ActivityController<MainActivity> controller;
    private DartExecutor dart;
    private HttpServer server;

    @Before
    public void startApp() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = FlutterEngineViewManager.INSTANCE.getEngine(FlutterEngineViewManager.MAIN_ENGINE_ID).getDartExecutor();
        // Only getMic and loginFromNativeGame get fixed JSON answers, which the JS callbacks later
        // relay; any other method succeeds with null.
        dart.setDartMethodCallHandler("mini_game", (call, result) -> {
            dartCalls.add(call);
            switch (call.method) {
                case "getMic":
                    result.success("{\"mic\":1}");
                    break;
                case "loginFromNativeGame":
                    result.success("{\"code\":0}");
                    break;
                default:
                    result.success(null);
            }
        });
        // Port 0 picks a free port and the loopback address keeps the server local; backlog 0 uses
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        // Cleared after setup so startup logging does not show up in the tests' log assertions.
        ShadowLog.clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Each call replaces the counter for its path and returns the full URL.
     * HttpServer.createContext throws if a context already exists for the path, so each path is
     * served once per test.
     */
    private String serve(String path, byte[] body) {
        AtomicInteger count = new AtomicInteger();
        hits.put(path, count);
        server.createContext(path, exchange -> {
            count.incrementAndGet();
            // Sending the exact length gives the client a fixed-length body rather than a chunked
            // one.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds, idling the main looper each
     * round so posted work can run. It does not fail on timeout; the final idle runs anything the
     * last step posted, and the following assertions report any miss.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keys and values alternate; an odd count would throw on the missing value.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    // as the app writes a map: its keys in HashMap order
    private static JSONObject json(Object... keysAndValues) {
        return new JSONObject(map(keysAndValues));
    }

    /**
     * Sends a platform method call into the app as Dart would and blocks in reply.await until the
     * app answers.
     */
    private DartReply call(String channel, String method, Object... keysAndValues) throws InterruptedException {
        DartReply reply = new DartReply();
        dart.invokePlatformMethod(channel, method, map(keysAndValues), reply);
        return reply.await();
    }

    /**
     * Returns the arguments of recorded Dart calls with the given method name, oldest first.
     */
    private List<Object> dartArgs(String method) {
        List<Object> args = new ArrayList<>();
        for (MethodCall call : dartCalls) {
            if (call.method.equals(method)) {
                args.add(call.arguments);
            }
        }
        return args;
    }

    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Lower-case hex MD5, matching the digests the app checks in gameMd5 and md5 arguments.
     */
    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            // %02x pads each byte to two digits, and Java formats a negative byte as its two-digit
            // unsigned value.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void prepareGameDownloadsUnzipsAndStopsAtThePlaceholderEngineFiles() throws Exception {
        // A valid zip with one game.json entry passes download, the MD5 check and unzip, so the
        // error reported comes from the later file copy step.
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("game.json"));
            zip.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        byte[] game = zipBytes.toByteArray();
        String gameUrl = serve("/game.zip", game);

        DartReply reply = call("mini_game", "prepareGame", "gameId", "1", "gameVersion", "v1", "gameUrl", gameUrl, "gameMd5", md5(game));
        assertEquals(map("path", "", "errMsg", "file copy error"), reply.value);
        List<Object> progress = dartArgs("reportProgress");
        // Progress starts at 0 and its last report is 0.95, so the copy failure ends the run
        // before full progress is reported.
        assertEquals(0.0, (Double) progress.get(0), 0.001);
        assertEquals(0.95, (Double) progress.get(progress.size() - 1), 0.001);
        Map<?, ?> report = (Map<?, ?>) dartArgs("reportResult").get(0);
        // reportResult values are strings, so this is "true" rather than a boolean.
        assertEquals("true", report.get("unzip_result"));
        assertEquals("1", report.get("download_game_id"));
        // the half-prepared game is not kept
        assertFalse(new File(CocosHelper.INSTANCE.getGameHashDir("1", "v1")).exists());

        // a wrong MD5 is downloaded once and retried three times
        reply = call("mini_game", "prepareGame", "gameId", "2", "gameVersion", "v1", "gameUrl", gameUrl, "gameMd5", md5(new byte[1]));
        assertEquals(map("path", "", "errMsg", "download failed"), reply.value);
        // The total of 5 is the first prepareGame's single fetch plus four for the wrong MD5: one
        // download and three retries.
        assertEquals(5, hits.get("/game.zip").get());

        // A body whose MD5 matches but which is not a zip passes the check and fails at unzip, and
        // the second reportResult says "false".
        byte[] notZip = "not a zip".getBytes(StandardCharsets.UTF_8);
        reply = call("mini_game", "prepareGame", "gameId", "3", "gameVersion", "v1", "gameUrl", serve("/bad.zip", notZip), "gameMd5", md5(notZip));
        assertEquals(map("path", "", "errMsg", "unzip error"), reply.value);
        assertEquals("false", ((Map<?, ?>) dartArgs("reportResult").get(1)).get("unzip_result"));

        byte[] ttJs = "tt();".getBytes(StandardCharsets.UTF_8);
        String ttJsUrl = serve("/tt.js", ttJs);
        // With no file on disk, checkOrUpdateTTJSFile downloads it to getTtJSFilePath and answers
        // true.
        assertEquals(true, call("mini_game", "checkOrUpdateTTJSFile", "url", ttJsUrl, "md5", md5(ttJs)).value);
        assertArrayEquals(ttJs, Files.readAllBytes(new File(CocosHelper.INSTANCE.getTtJSFilePath()).toPath()));
        // the same url with a good file on disk needs no download
        assertEquals(true, call("mini_game", "checkOrUpdateTTJSFile", "url", ttJsUrl, "md5", md5(ttJs)).value);
        // Two calls and only one hit: the second call found the file with the right MD5 and
        // skipped the download.
        assertEquals(1, hits.get("/tt.js").get());
        // a missing md5 is answered as an error before anything is launched
        assertTrue(call("mini_game", "checkOrUpdateTTJSFile", "url", ttJsUrl).reply.startsWith("error"));

        // a game ready on disk, prepared while another downloads, leaves that one its own answer
        CountDownLatch gate = new CountDownLatch(1);
        // The handler waits on the latch for up to five seconds, holding game 4's download open
        // while game 5 is prepared.
        server.createContext("/slow.zip", exchange -> {
            try {
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, notZip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(notZip);
            }
        });
        DartReply downloading = new DartReply();
        // Sent without waiting, so game 4's answer stays pending in downloading.
        dart.invokePlatformMethod("mini_game", "prepareGame",
                map("gameId", "4", "gameVersion", "v1", "gameUrl", gameUrl.replace("game.zip", "slow.zip"), "gameMd5", md5(notZip)), downloading);
        // Game 5 becomes ready by saving its local version and creating its hash directory, so
        // prepareGame answers with that path and needs no url or MD5.
        GameHelper.INSTANCE.saveTGameLocalVersion("5", "v1");
        String ready = CocosHelper.INSTANCE.getGameHashDir("5", "v1");
        assertTrue(new File(ready).mkdirs());
        assertEquals(map("path", ready, "errMsg", ""), call("mini_game", "prepareGame", "gameId", "5", "gameVersion", "v1", "gameUrl", "", "gameMd5", "").value);
        // Releasing the latch lets game 4 finish, and its reply is its own unzip error, not game
        // 5's ready path.
        gate.countDown();
        assertEquals(map("path", "", "errMsg", "unzip error"), downloading.await().value);
    }

    @Test
    public void gameStartsInThePlatformViewAndFollowsTheActivity() throws Exception {
        // Resets the delegate at level 0 so the await below can see the level become 1 when the
        // engine registers its own delegate.
        GameJsbHelper.INSTANCE.setGameEngineJsbDelegate(0, null);
        // create answers with the view id; the params are width and height, which the root view's
        // layout multiplies by density.
        assertEquals(7, call("flutter/platform_views", "create", "id", 7, "viewType", "mini_game_view", "params", Arrays.asList(100.0, 50.0)).value);
        ViewGroup root = MiniGameManager.instance.getRootView();
        float density = controller.get().getResources().getDisplayMetrics().density;
        assertEquals(Math.round(100 * density), root.getLayoutParams().width);
        assertEquals(Math.round(50 * density), root.getLayoutParams().height);

        // Focus is given before startGame, and the expected log sequence then includes onResume
        // and view onResume.
        controller.windowFocusChanged(true);
        assertEquals(true, call("mini_game", "startGame", "path", "/game/", "gameId", "1", "cpId", "2").value);
        assertNotNull(root.findViewById(R.id.cocos_gl_texture_view));
        // the engine delegate is registered once the engine is initialised on the GL thread
        await(() -> GameJsbHelper.INSTANCE.getEngineApiLevel() == 1);
        assertEquals(1, GameJsbHelper.INSTANCE.getEngineType());
        // The expected order is: root path change, init naming the activity class, canvas, the
        // resume callbacks, and finally the line the GL thread logs once the engine is
        // initialised.
        assertEquals(Arrays.asList("changeGameRootPath /game/ game 1 cp 2", "init MainActivity", "canvas init", "onResume",
                "view onResume", "engine initialized, game /game/"), logs("cocos2dx"));

        ShadowLog.clear();
        // Pausing and losing focus log onPause and then view onPause; resuming and regaining focus
        // log view onResume before onResume.
        controller.pause();
        controller.windowFocusChanged(false);
        controller.resume();
        controller.windowFocusChanged(true);
        assertEquals(Arrays.asList("onPause", "view onPause", "view onResume", "onResume"), logs("cocos2dx"));

        ShadowLog.clear();
        // Disposing the platform view removes the GL view, detaches the root and logs release with
        // Cocos2dxHelper.sActivityVersion.
        call("flutter/platform_views", "dispose", "id", 7);
        assertNull(root.findViewById(R.id.cocos_gl_texture_view));
        assertNull(root.getParent());
        assertTrue(logs("cocos2dx").contains("release " + org.cocos2dx.lib.Cocos2dxHelper.sActivityVersion));

        // on a Xiaomi device a context of lower density takes the activity's, from a display let go after
        ShadowBuild.setManufacturer("Xiaomi");
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        // Halving densityDpi gives a lower-density context; creating and disposing the view
        // through it must raise its density to the activity's.
        config.densityDpi /= 2;
        Context low = controller.get().createConfigurationContext(config);
        new MiniGameViewFactory(controller.get()).create(low, 8, Arrays.asList(100.0, 50.0)).dispose();
        assertEquals(density, low.getResources().getDisplayMetrics().density, 0.001);
        // After dispose the display manager still lists exactly one display, so the display used
        // for the change does not remain.
        assertEquals(1, ((DisplayManager) low.getSystemService(Context.DISPLAY_SERVICE)).getDisplays().length);
    }

    @Test
    public void cocosGameHostRunsAGameInAFragmentActivity() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup input = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_game_input, null);
        // The host takes the text input's edit field, its button and the whole inflated layout.
        CocosGameHost host = new CocosGameHost(input.findViewById(R.id.tgame_edit_text), input.findViewById(R.id.tgame_edit_button), input);
        FrameLayout content = new FrameLayout(activity);
        // onCreate puts the GL view into content and starts the game at /game/ with ids 1 and 2.
        host.onCreate(activity, content, "/game/", "1", "2", null);
        assertNotNull(content.findViewById(R.id.cocos_gl_texture_view));
        host.onResume();
        // The engine initialises asynchronously, so the test waits for its log line before
        // changing focus.
        await(() -> logs("cocos2dx").contains("engine initialized, game /game/"));
        host.onWindowFocusChanged(true);
        host.pause();
        host.onDestroy();
        assertNull(content.findViewById(R.id.cocos_gl_texture_view));
        // The sequence differs from the MainActivity case: the FragmentActivity run creates an
        // edit box, and a final view onResume is logged after view onDestroy.
        assertEquals(Arrays.asList("changeGameRootPath /game/ game 1 cp 2", "init FragmentActivity", "canvas init", "edit box created",
                "view onResume", "engine initialized, game /game/", "onResume", "onPause", "view onPause", "canvas destroy",
                "release " + org.cocos2dx.lib.Cocos2dxHelper.sActivityVersion, "view onDestroy " + org.cocos2dx.lib.Cocos2dxHelper.sActivityVersion,
                "view onResume"), logs("cocos2dx"));
    }

    @Test
    public void jsCallsReachTheAppDelegateAndAnswerThroughTheEngine() throws Exception {
        // The delegate's executor runs each task on the calling thread.
        GameJsbHelper.INSTANCE.setGameEngineJsbDelegate(1, new CocosGameEngineJsbDelegate(Runnable::run));
        // setUserInfo stores the profile that the user-info results below are built from.
        call("mini_game", "setUserInfo", "nickName", "Ann", "sex", 2, "openId", "o1", "headerUrl", "h", "permissionCode", 3);
        Context context = controller.get();

        // The JSON is checked against the device: platform "Android" and pixelRatio equal to the
        // display density.
        JSONObject system = new JSONObject(GameJsbHelper.getSystemInfoSync());
        assertEquals("Android", system.getString("platform"));
        assertEquals(context.getResources().getDisplayMetrics().density, system.getDouble("pixelRatio"), 0.001);
        assertEquals(0, new JSONObject(GameJsbHelper.getRoomInfo()).getInt("roomType"));
        assertFalse(GameJsbHelper.getNetworkType().isEmpty());

        GameJsbHelper.getCurrentUserInfo();
        GameJsbHelper.getMyUserInfo();
        GameJsbHelper.loginV2("2", "1");
        GameJsbHelper.getMic();
        // Six answers arrive in the order asserted below: the user-info replies and one
        // isFollowUsers answer come first, while loginV2, getMic and the other isFollowUsers
        // answer come after asynchronous work.
        GameJsbHelper.isFollowUsers("[\"o2\"]");
        GameJsbHelper.isFollowUsers("not json");
        await(() -> logs("cocos2djs").size() == 6);
        assertEquals(Arrays.asList(
                "getCurrentUserInfoResult " + json("nickName", "Ann", "sex", 2, "openId", "o1", "headerUrl", "h", "permissionCode", 3),
                "getMyUserInfoResult " + json("nickName", "Ann", "sex", 2, "headerUrl", "h"),
                "isFollowUsersResult " + ResultCode.PARAM_ERROR.toJsonString(),
                "loginV2Result {\"code\":0}", "getMicResult {\"mic\":1}",
                "isFollowUsersResult " + ResultCode.GET_FOLLOW_USER_FAIL.toJsonString()), logs("cocos2djs"));
        // loginV2("2", "1") stores game id 1 and cp id 2, the reverse of the argument order.
        assertEquals(1, GameRoomInfo.INSTANCE.getGameId());
        assertEquals(2, GameRoomInfo.INSTANCE.getCpId());

        // Even a negative duration starts vibration.
        GameJsbHelper.vibrate(-30);
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        File shot = new File(context.getCacheDir(), "shot.png");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        GameJsbHelper.savePathToAlbum(shot.getPath());
        // The album copy is named img_ followed by digits and .png, and its bytes match the
        // source.
        File[] album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, album.length);
        assertTrue(album[0].getName().matches("img_\\d+\\.png"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(album[0].toPath()));

        // Cleared so only the calls made by the lines below are counted.
        dartCalls.clear();
        GameJsbHelper.setUserValidatedInfo("{\"ret\":0,\"token\":\"t1\"}");
        GameJsbHelper.setUserValidatedInfo("{\"ret\":5,\"token\":\"t2\"}");
        GameJsbHelper.setUserValidatedInfo("{\"ret\":0,\"token\":\" \"}");
        // Only the first token, with ret 0 and a non-blank value, is kept; ret 5 and the blank
        // token each send onTokenError to Dart, with codes 5 and 0.
        assertEquals("t1", GameRoomInfo.INSTANCE.getValidatedToken());

        GameJsbHelper.onGameLoading(40);
        GameJsbHelper.onGameLoadSuccess();
        GameJsbHelper.onGameStart("{}");
        GameJsbHelper.setVoiceMode("{\"mode\":1,\"openIdList\":[\"o2\"]}");
        // An empty JSON object gives mode 0 and a null openIdList.
        GameJsbHelper.setVoiceMode("{}");
        GameJsbHelper.showToast("hi");
        GameJsbHelper.followUser("o2");
        // Nine calls in all: two token errors and seven from the game callbacks.
        await(() -> dartCalls.size() == 9);
        List<String> methods = new ArrayList<>();
        for (MethodCall call : dartCalls) {
            methods.add(call.method + " " + call.arguments);
        }
        assertEquals(Arrays.asList("onTokenError {code=5, message=token error}", "onTokenError {code=0, message=token error}", "reportGameLoading 40", "reportGameLoadSuccess null", "onGameStart null",
                "setVoiceMode {mode=1, openIdList=[o2]}", "setVoiceMode {mode=0, openIdList=null}", "showToast hi", "followUser o2"), methods);
    }

    @Test
    public void engineEventsReachTheNativeEngine() throws Exception {
        // Each engine event is forwarded to the native side, which logs the method name and
        // argument under "cocos2djs"; methods without an argument log the name and a trailing
        // space.
        GameJsbHelper helper = GameJsbHelper.INSTANCE;
        helper.setGameEngineJsbDelegate(1, new CocosGameEngineJsbDelegate(Runnable::run));
        // Registering a delegate at level 1 sets the engine api level to 1.
        assertEquals(1, helper.getEngineApiLevel());
        helper.userListChange("u");
        helper.roomInfoChange("r");
        helper.onUserTalkingChange("t");
        helper.getMicResult("m");
        helper.updateButtonState(2);
        helper.changePermissions("p");
        helper.showSwitchMode(true);
        helper.startGame();
        helper.autoJoinGame();
        helper.playMagicExpresion("o1", 4);
        helper.goToReadyPage();
        helper.selfReady();
        helper.selfJoin();
        helper.onHide();
        helper.onShow();
        helper.networkChange("n");
        helper.showTips(3);
        helper.getCurrentUserInfoResult("c");
        helper.getMyUserInfoResult("y");
        helper.isFollowUsersResult("f");
        helper.loginResult("l");
        helper.loginV2Result("v");
        assertEquals(Arrays.asList("userListChange u", "roomInfoChange r", "onUserTalkingChange t", "getMicResult m",
                "updateButtonState 2", "changePermissions p", "showSwitchMode true", "startGame ", "autoJoinGame ",
                "playMagicExpresion o1 4", "goToReadyPage ", "selfReady ", "selfJoin ", "onHide ", "onShow ", "networkChange n",
                "showTips 3", "getCurrentUserInfoResult c", "getMyUserInfoResult y", "isFollowUsersResult f", "loginResult l",
                "loginV2Result v"), logs("cocos2djs"));
    }
}
