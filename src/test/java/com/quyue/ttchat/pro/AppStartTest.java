/*
 * Checks what MainApplication sets up at start in each kind of process, using the app log as
 * evidence. The main process is the application Robolectric builds itself. Other processes are
 * simulated by startProcess, which makes the activity manager report a chosen process name and
 * then attaches and creates a second MainApplication by hand. appLog flushes the logger and reads
 * today's file, so the log checks see every line written so far.
 */
package com.quyue.ttchat.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Process;

import androidx.lifecycle.Lifecycle;

import app.floatwindow.AppContext;
import app.floatwindow.FlutterEngineViewManager;
import app.floatwindow.LogStore;
import app.floatwindow.LogTimeUtil;
import app.floatwindow.Logger;
import app.floatwindow.LoggerPlugin;
import app.floatwindow.SentryExceptionHandler;
import com.dorratro.ttchat.ProvideApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Today's app log, flushed. */
    static String appLog() throws Exception {
        // Without the flush, lines still buffered would be missing from the file.
        Logger.instance.flush(false);
        // The name is "tt_" plus today's date as formatDayBefore(0) gives it, in the log store's
        // folder.
        File file = new File(LogStore.Companion.logPath(), "tt_" + LogTimeUtil.INSTANCE.formatDayBefore(0) + ".xlog");
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** A second application object started as the system would start it in a process of this name. */
    static MainApplication startProcess(String processName) {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the test's own pid, so a lookup of the current process by pid finds this entry and
        // its name.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(processName, Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        MainApplication process = new MainApplication();
        // attachBaseContext is protected on ProvideApplication, so it is called by reflection. It
        // must come before onCreate, the order the system uses.
        ReflectionHelpers.callInstanceMethod(ProvideApplication.class, process, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        process.onCreate();
        return process;
    }

    @Test
    public void theMainProcessStartsItsParts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // The main process installed SentryExceptionHandler as the default uncaught handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof SentryExceptionHandler);
        assertEquals(app, AppContext.getContext());
        assertTrue(Fresco.hasBeenInitialized());
        String log = appLog();
        assertTrue(log.contains("[ProvideApplication]process name = " + app.getPackageName()));
        assertTrue(log.contains("[FrescoWrapper]Fresco started in main, disk cache true"));
        assertTrue(log.contains("[ProvideApplication]initMainProcess"));
        // Channel "1" is created with a sound from this package's raw resources and with vibration
        // on.
        NotificationChannel channel = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("1");
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/raw/slow_spring_board"), channel.getSound());
        assertTrue(channel.shouldVibrate());
        // The raw resource belongs to the app's own package, so the sound URI above points at a
        // real resource.
        assertEquals(app.getPackageName(), app.getResources().getResourcePackageName(R.raw.slow_spring_board));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        FlutterEngine engine = FlutterEngineViewManager.INSTANCE.getEngine(FlutterEngineViewManager.MAIN_ENGINE_ID);
        FlutterView view = FlutterEngineViewManager.INSTANCE.getFlutterView(activity, FlutterEngineViewManager.MAIN_VIEW_ID);
        // The activity attaches the main engine's view and puts it directly in its content root.
        assertSame(engine, view.getAttachedFlutterEngine());
        assertSame(activity.getContentRoot(), view.getParent());
        // The last state sent on the lifecycle channel is the resumed one, matching the activity.
        assertEquals("AppLifecycleState.resumed", engine.getLifecycleChannel().getStates().get(engine.getLifecycleChannel().getStates().size() - 1));
        assertTrue(engine.getPlugins().has(LoggerPlugin.class));
    }

    @Test
    public void aPushServiceProcessStartsOnlyItsOwnParts() throws Exception {
        // Takes the log length before the second start, so only lines that process writes are
        // searched.
        int logged = appLog().length();
        // The package name plus ":pushservice" is the process name the app sets up as the push
        // service.
        startProcess(RuntimeEnvironment.getApplication().getPackageName() + ":pushservice");
        String log = appLog().substring(logged);
        assertTrue(log.contains("[ProvideApplication]initPushServiceProcess"));
        assertTrue(log.contains("[FrescoWrapper]Fresco started in push_service, disk cache false"));
        // The push process skips the main process setup.
        assertFalse(log.contains("initMainProcess"));
    }
}
