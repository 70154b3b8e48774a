/*
 * Drives the floating ball and its panel end to end under Robolectric. start launches
 * MainActivity, takes the service intent it started and runs FloatInterfaceService's create and
 * first start command. Each test then finds the windows the service added through the shadow
 * window manager. The touch helpers send raw MotionEvents to a window and then advance the main
 * looper by a second, so that posted work runs. Much of what is checked lives in static members
 * (FloatWindowManager, SdkFloatWindowDelegate, the engine manager) or in SharedPreferences, so the
 * order of calls inside each test matters.
 */
package com.dorratro.ttchat.floatwin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.floatwindow.FloatPermissionUtil;
import app.floatwindow.FloatPermissionRequester;
import app.floatwindow.FloatWindowController;
import app.floatwindow.FlutterEngineViewManager;
import app.floatwindow.R;
import app.floatwindow.SdkFloatWindowDelegate;
import com.quyue.ttchat.pro.MainActivity;
import com.rennonix.ga.fw.sdk.service.FloatLayout;
import com.rennonix.ga.fw.sdk.service.FloatWindowManager;
import com.rennonix.ga.fw.sdk.service.SoftInputDetectingLinearLayout;
import com.rennonix.ga.fw.sdk.widget.FloatImageView;
import io.flutter.embedding.android.FlutterView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start; tests that restart the service build their own controllers and leave this one
     * holding the first instance.
     */
    private ServiceController<FloatInterfaceService> service;

    /** The app's start: MainActivity starts the float service, which the system then creates. */
    private void start(boolean canDrawOverlays) {
        // Set before the activity runs, so the service's first show of the ball already sees the
        // chosen permission.
        ShadowSettings.setCanDrawOverlays(canDrawOverlays);
        Robolectric.buildActivity(MainActivity.class).setup();
        // getNextStartedService returns the intent MainActivity passed to startService. Start id 1
        // is used here; the stop command later uses id 2.
        service = Robolectric.buildService(FloatInterfaceService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Lets the delayed main-thread work from startup run before any window is looked up.
        idle(1000);
    }

    private static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task due by then, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The window of this type on screen: the ball (FloatLayout), the panel's root or the toast (TextView). */
    private <T extends View> T window(Class<T> type) {
        // Returns the first window of the type, in the order the shadow window manager lists them.
        // It returns null when none is on screen, and the tests use that to check that a window
        // was removed.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the coordinates are in the receiving
        // view's own space.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // recycle hands the event back to the pool once dispatch has returned.
        event.recycle();
    }

    /** What the system does to a window the keyboard resizes: all its views measure again, at the new height. */
    private static void resize(View window, int width, int height) {
        // Without forceLayout on every descendant, a child whose measure spec did not change would
        // keep its cached measurement, and the views inside would not see the new height.
        forceLayout(window);
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }

    /** A drag from where a tap lands to (x, y). */
    private static void drag(View view, float x, float y) {
        // Every gesture starts at (10, 300), so targets such as -9000 or 9000 push the ball past
        // any limit and only the clamp decides the saved place.
        touch(view, MotionEvent.ACTION_DOWN, 10, 300);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle(1000);
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 300);
        touch(view, MotionEvent.ACTION_UP, 10, 300);
        idle(1000);
    }

    @Test
    public void theServiceRunsTheFloatSdkInTheForegroundUntilItsStopAction() {
        start(true);
        FloatInterfaceService created = service.get();
        // The service called startForeground with notification id 1001 during its first start.
        assertEquals(1001, shadowOf(created).getLastForegroundNotificationId());
        // windowType is static on FloatWindowManager, and the ball's layout params must carry that
        // same type.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, FloatWindowManager.windowType);
        assertEquals(FloatWindowManager.windowType, params(window(FloatLayout.class)).type);

        // Turned to landscape, the ball takes its landscape place: half the short side down.
        RuntimeEnvironment.setQualifiers("+land");
        // Changing qualifiers does not call the service by itself, so the test hands the new
        // configuration to onConfigurationChanged directly.
        created.onConfigurationChanged(app.getResources().getConfiguration());
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // For a 320 × 470 px display, for example, the expected y is min(320, 470) / 2 = 160.
        assertEquals(Math.min(metrics.widthPixels, metrics.heightPixels) / 2, params(window(FloatLayout.class)).y);

        // This action makes the service stop. getStopSelfResultId 2 shows that it called
        // stopSelfResult with this command's start id.
        service.withIntent(new Intent("com.dorratro.ttchat.service.float.stop")).startCommand(0, 2);
        assertEquals(2, shadowOf(created).getStopSelfResultId());
    }

    @Test
    public void withoutOverlayPermissionTheBallStaysOffAndTheNoticeShowsOnceADay() {
        start(false);
        // Without overlay permission no ball window is added; only the toast notice shows.
        assertNull(window(FloatLayout.class));
        assertEquals(app.getString(R.string.float_no_permission_notice), ShadowToast.getTextOfLatestToast());
        FloatWindowManager.showFloatWin();
        // A second show on the same day brings no second toast: the count stays 1.
        assertEquals(1, ShadowToast.shownToastCount());

        SharedPreferences shown = app.getSharedPreferences("permissionToastLastShowTime", 0);
        // Moves the stored time in "permissionToastLastShowTime" back a full day, so the next show
        // counts as a new day and toasts again.
        shown.edit().putLong("last_permission_toast_time", System.currentTimeMillis() - 24 * 3600 * 1000L).commit();
        FloatWindowManager.showFloatWin();
        assertEquals(2, ShadowToast.shownToastCount());

        ShadowSettings.setCanDrawOverlays(true);
        // With permission now granted, the same call adds the ball, after a delay that the idle
        // covers.
        FloatWindowManager.showFloatWin();
        idle(1000);
        assertNotNull(window(FloatLayout.class));
    }

    @Test
    public void aDraggedBallStaysOnScreenAndANewControllerPutsItBack() {
        start(true);
        View ball = window(FloatLayout.class);
        // Drags far up and to the left, beyond both limits.
        drag(ball, -990, -700);

        // At most half the ball leaves the screen; in portrait its centre stays below the status bar.
        int half = (int) (90 * app.getResources().getDisplayMetrics().density * 0.5) >> 1;
        // At density 1.0, for example, half = (int)(90 × 1.0 × 0.5) >> 1 = 45 >> 1 = 22. The ball
        // may then stop at x = -22 and y = status bar height - 22.
        int top = FloatWindowController.DisplayUtils.getStatusBarHeight(app) - half;
        // The clamped place is stored in "f_coordinate": px and py for portrait, and lx for
        // landscape further down.
        SharedPreferences saved = app.getSharedPreferences("f_coordinate", 0);
        assertEquals(-half, saved.getInt("px", 0));
        assertEquals(top, saved.getInt("py", 0));

        // Destroying the service removes the ball window.
        service.destroy();
        assertNull(window(FloatLayout.class));
        // A new service, built without the start intent, reads the saved place. Its window is
        // placed 2 px further left than the saved px.
        ServiceController<FloatInterfaceService> restarted = Robolectric.buildService(FloatInterfaceService.class).create();
        idle(1000);
        WindowManager.LayoutParams restored = params(window(FloatLayout.class));
        assertEquals(-half - 2, restored.x);
        assertEquals(top, restored.y);

        // Landscape at ROTATION_270 with an 80 px cutout: the right limit moves inward, the left stays.
        restarted.destroy();
        RuntimeEnvironment.setQualifiers("+land");
        ShadowDisplay display = shadowOf(app.getSystemService(WindowManager.class).getDefaultDisplay());
        display.setRotation(Surface.ROTATION_270);
        // Insets.of(left, top, right, bottom): an 80 px cutout on the right edge only.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 0, 80, 0), null, null, null, null);
        display.setDisplayCutout(cutout);
        restarted = Robolectric.buildService(FloatInterfaceService.class).create();
        idle(1000);
        ball = window(FloatLayout.class);
        // Dragged far right, lx stops at width - 80 - half; a width of 470 would give 470 - 80 -
        // 22 = 368.
        drag(ball, 9000, 300);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width - 80 - half, saved.getInt("lx", 0));
        // Far left the limit is still -half, so the cutout moves only the right limit.
        drag(ball, -9000, 300);
        assertEquals(-half, saved.getInt("lx", 0));
        restarted.destroy();
        // A restart in landscape places the window at the saved lx minus 2, without any cutout
        // shift.
        FloatInterfaceService created = Robolectric.buildService(FloatInterfaceService.class).create().get();
        idle(1000);
        assertEquals(-half - 2, params(window(FloatLayout.class)).x);

        // Each turn back to landscape shows the notch shift once; the place itself stays.
        for (int turn = 0; turn < 2; turn++) {
            RuntimeEnvironment.setQualifiers("+port");
            created.onConfigurationChanged(app.getResources().getConfiguration());
            RuntimeEnvironment.setQualifiers("+land");
            // Rotation and cutout are set again on each pass, before the service is told of the
            // new configuration.
            display.setRotation(Surface.ROTATION_270);
            display.setDisplayCutout(cutout);
            created.onConfigurationChanged(app.getResources().getConfiguration());
            // -half + 80 - 2: the saved -half, moved 80 px by the cutout, less the same 2 px as on
            // restore.
            assertEquals(-half + 80 - 2, params(window(FloatLayout.class)).x);
        }
    }

    @Test
    public void aTapOpensThePanelOnTheFlutterFloatViewAndTheHomeKeyClosesIt() {
        start(true);
        View ball = window(FloatLayout.class);
        // Both views come from the engine manager by id; before any tap the float view is not
        // attached to an engine.
        FlutterView main = FlutterEngineViewManager.INSTANCE.getFlutterView(app, FlutterEngineViewManager.MAIN_VIEW_ID);
        FlutterView content = FlutterEngineViewManager.INSTANCE.getFlutterView(app, FlutterEngineViewManager.FLOAT_VIEW_ID);
        assertFalse(content.isAttachedToFlutterEngine());

        tap(ball);
        // After a tap the float view lives in the panel window, whose root is the
        // SoftInputDetectingLinearLayout.
        assertSame(window(SoftInputDetectingLinearLayout.class), content.getRootView());
        assertTrue(content.isShown());
        // The float view takes the engine and the main view loses it, so only the open panel's
        // view is attached here.
        assertTrue(content.isAttachedToFlutterEngine());
        assertFalse(main.isAttachedToFlutterEngine());
        // The ball is hidden while the panel is open.
        assertEquals(View.GONE, ball.getVisibility());

        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS when the home key is pressed. On it the
        // panel closes, the ball shows again and the main view gets the engine back.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        idle(1000);
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertFalse(content.isShown());
        assertTrue(main.isAttachedToFlutterEngine());

        // showAndOpen opens the panel without a tap.
        FloatWindowManager.showAndOpen();
        idle(1000);
        assertTrue(content.isShown());
        assertTrue(content.isAttachedToFlutterEngine());

        // A new engine after destroy takes the view that was current before.
        FlutterEngineViewManager.INSTANCE.destroy();
        FlutterEngineViewManager.INSTANCE.initEngine(app);
        FlutterView again = FlutterEngineViewManager.INSTANCE.getFlutterView(app, FlutterEngineViewManager.FLOAT_VIEW_ID);
        // Attaching goes by view id, so the view fetched after the rebuild is the one attached.
        FlutterEngineViewManager.INSTANCE.attachFlutterViewToEngine(FlutterEngineViewManager.FLOAT_VIEW_ID);
        assertTrue(again.isAttachedToFlutterEngine());
    }

    @Test
    public void theToastWindowGoesAfterItsTimeAndTheBallShowsTheUnreadCount() throws Exception {
        start(true);
        // hide and then showFloatWin put the ball back before the toast, so both windows are
        // present together.
        FloatWindowManager.hide();
        FloatWindowManager.showFloatWin();
        // notifyToast adds a separate TextView window, which the lookup below finds by type.
        FloatWindowManager.notifyToast("Saved");
        idle(1000);
        assertNotNull(window(FloatLayout.class));
        assertEquals("Saved", window(TextView.class).getText().toString());
        // The loop sleeps in real time as well as idling the looper, at most 100 × 50 ms = 5 s,
        // and stops as soon as the toast window is gone.
        for (int i = 0; i < 100 && window(TextView.class) != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(window(TextView.class));

        // The count is static, shared by everything in the process.
        SdkFloatWindowDelegate.Companion.setCount(7);
        FloatWindowManager.notifyUpdateFloatRedPoint();
        // A 100 × 100 bitmap gives draw a target; the shadow canvas records every text call.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        window(FloatLayout.class).draw(canvas);
        // Reset before asserting, so a failed assertion does not leave 7 behind for later tests.
        SdkFloatWindowDelegate.Companion.setCount(0);
        // Exactly one text draw, and it is the count "7".
        assertEquals(1, shadowOf(canvas).getTextHistoryCount());
        assertEquals("7", shadowOf(canvas).getDrawnTextEvent(0).text);
    }

    @Test
    public void theBallTakesTheSizeOfItsLargestViewAndItsViewsKeepTheirFlags() {
        // Built directly, without the service or a window.
        FloatLayout layout = new FloatLayout(app);
        layout.addView(new View(app), new FloatLayout.LayoutParams(100, 60));
        layout.addView(new View(app), new FloatLayout.LayoutParams(40, 80));
        View gone = new View(app);
        gone.setVisibility(View.GONE);
        layout.addView(gone, new FloatLayout.LayoutParams(10, 10));
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Under UNSPECIFIED the size is the largest child in each direction, not the sum: width
        // 100 from the first child, height 80 from the second.
        layout.measure(unspecified, unspecified);
        assertEquals(100, layout.getMeasuredWidth());
        assertEquals(80, layout.getMeasuredHeight());

        FloatImageView movable = new FloatImageView(app, 90, 0, 0, 0, 0, FloatImageView.FLAG_MOVABLE | FloatImageView.FLAG_AUTO_REMOVE);
        // Only the two flags passed are on; long press, which is not in the set, stays off.
        assertTrue(movable.canMove() && movable.canBeAutoRemoved() && !movable.canLongPress());
    }

    @Test
    public void aKeyboardOverTheOpenPanelIsReportedAndSoIsItsGoing() {
        start(true);
        // The panel must be open so that its root window exists.
        FloatWindowManager.showAndOpen();
        idle(1000);
        List<String> calls = new ArrayList<>();
        // A dynamic proxy implements the callback interface and records each method name in order.
        // It answers null to every call.
        FloatWindowManager.Callback.setFloatWindowSdkCallback((FloatWindowManager.Callback.FloatWindowSdkCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{FloatWindowManager.Callback.FloatWindowSdkCallback.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null));

        View root = window(SoftInputDetectingLinearLayout.class);
        int height = root.getHeight();
        // A drop of 250 dp (250 px at density 1.0) stands for the keyboard covering the panel;
        // restoring the height stands for the keyboard going.
        resize(root, root.getWidth(), height - (int) (250 * app.getResources().getDisplayMetrics().density));
        resize(root, root.getWidth(), height);
        // Exactly one cover and then one discover, and nothing else.
        assertEquals(Arrays.asList("onKeyboardCover", "onKeyboardDiscover"), calls);
    }

    @Test
    public void thePermissionHelpersOpenTheVendorOrTheSystemScreen() {
        // A plain activity is enough; the helpers only need something to start activities from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the default build values, openSettings opens the system overlay permission screen
        // for this package.
        FloatPermissionUtil.shared.openSettings(activity, null);
        Intent system = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, system.getAction());
        assertEquals("package:" + app.getPackageName(), system.getDataString());

        // vivo's screen opens after the caller's callback has run.
        ShadowBuild.setManufacturer("vivo");
        ShadowSystemProperties.override("ro.vivo.os.version", "3.1");
        List<String> calls = new ArrayList<>();
        // The callback runs before the vendor screen is started: calls already holds it, and the
        // vendor activity is the next one started.
        FloatPermissionRequester.INSTANCE.requestFloatPermission(activity, () -> {
            calls.add("callback");
            return Unit.INSTANCE;
        });
        assertEquals(Arrays.asList("callback"), calls);
        assertEquals("com.vivo.permissionmanager.activity.PurviewTabActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Another manufacturer with its own ROM version property makes openSettings start that
        // vendor's settings package instead.
        ShadowBuild.setManufacturer("OPPO");
        ShadowSystemProperties.override("ro.build.version.opporom", "3.0");
        FloatPermissionUtil.shared.openSettings(activity, null);
        assertEquals("com.coloros.safecenter", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
