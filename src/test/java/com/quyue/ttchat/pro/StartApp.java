/*
 * Starts the whole app under Robolectric and prints what each startup step left behind, as a smoke
 * run with no assertions. It first reads state the Application set up before the test body runs:
 * crash handler, process name, AppContext, Fresco, the log file and notification channel "1". Next
 * it launches the launcher activity through the package manager's launch intent and reports the
 * main Flutter engine and view. It then creates the float service the activity asked for. Last, it
 * draws the activity's decor view and the float window into one bitmap and saves it as a PNG;
 * native graphics mode is what makes that drawing produce real pixels.
 */
package com.quyue.ttchat.pro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.LifecycleOwner;

import app.floatwindow.AppContext;
import app.floatwindow.FlutterEngineViewManager;
import app.floatwindow.LogStore;
import app.floatwindow.LogTimeUtil;
import app.floatwindow.Logger;
import app.floatwindow.ProcessUtils;
import app.floatwindow.support.FloatStateManager;
import com.dorratro.ttchat.floatwin.service.FloatInterfaceService;
import com.facebook.drawee.backends.pipeline.Fresco;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, from its manifest: the Application, then the launcher activity
 * created and resumed. Prints one line per part started and saves the screen to
 * target/app-start.png. Run alone: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Each output line is "part: state", so the output reads as a list of startup steps.
     */
    private static void print(String part, Object state) {
        System.out.println(part + ": " + state);
    }

    @Test
    public void start() throws Exception {
        // The runner has already created the Application from the manifest, so everything printed
        // before the activity launch reflects the Application's startup alone.
        Application app = RuntimeEnvironment.getApplication();
        print("Application", app.getClass().getName());
        print("crash handler", Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
        // Only the entry whose pid matches this process is printed, which gives the name this
        // process runs under.
        for (ActivityManager.RunningAppProcessInfo process : ProcessUtils.runningProcesses(app)) {
            if (process.pid == Process.myPid()) {
                print("process", process.processName);
            }
        }
        print("AppContext", AppContext.getContext().getClass().getName());
        print("Fresco", Fresco.hasBeenInitialized() ? "started" : "not started");
        // Flushing first makes the file size include startup's buffered lines, which would
        // otherwise not be written yet.
        Logger.instance.flush(false);
        File log = new File(LogStore.Companion.logPath(), "tt_" + LogTimeUtil.INSTANCE.formatDayBefore(0) + ".xlog");
        print("Logger", log + " (" + log.length() + " bytes)");
        // Channel "1" must exist; if the lookup returned null, getId would throw.
        NotificationChannel channel = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("1");
        print("notification channel " + channel.getId(), channel.getName() + ", sound " + channel.getSound());

        // The user has let the app draw over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        // The launcher is found the way a device finds it, through the launch intent, and its
        // class is loaded by name so the test does not hard-code it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // After setup the activity has been created, started and resumed, and its lifecycle state
        // shows that.
        print(launcher.getSimpleName(), ((LifecycleOwner) activity).getLifecycle().getCurrentState());
        FlutterEngine engine = FlutterEngineViewManager.INSTANCE.getEngine(FlutterEngineViewManager.MAIN_ENGINE_ID);
        // Whether the main view is bound to the main engine shows that the activity wired up its
        // Flutter UI.
        boolean attached = FlutterEngineViewManager.INSTANCE.getFlutterView(activity, FlutterEngineViewManager.MAIN_VIEW_ID).isAttachedToFlutterEngine();
        print("Flutter view " + FlutterEngineViewManager.MAIN_VIEW_ID, attached ? "attached to " + FlutterEngineViewManager.MAIN_ENGINE_ID : "not attached");
        print("Flutter lifecycle", engine.getLifecycleChannel().getStates());
        print("Flutter plugins", engine.getPlugins());
        // The system's part: it creates the service the activity started; the ball attaches 500 ms on.
        Intent service = shadowOf(app).getNextStartedService();
        // startCommand is called with no flags and start id 1.
        Robolectric.buildService(FloatInterfaceService.class, service).create().startCommand(0, 1);
        // Advancing the main looper one second runs the delayed ball attach, which lands 500 ms
        // after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print("float service", service.getComponent().getClassName() + " created, ball " + (FloatStateManager.INSTANCE.isAttached() ? "attached" : "not attached"));

        // The decor view's laid-out size sets the bitmap size; a zero width or height would make
        // createBitmap throw.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // The system's part: it shows the ball's overlay window over the activity's.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            // Only the float_view window is drawn; its layout x and y are its offset on screen, so
            // the canvas is moved there before drawing.
            if (window.getId() == R.id.float_view) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                canvas.translate(params.x, params.y);
                window.draw(canvas);
            }
        }
        File png = new File("target/app-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("screen", png + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
    }
}
