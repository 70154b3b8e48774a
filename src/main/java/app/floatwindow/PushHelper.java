/*
 * Static helpers for the push receivers. They detect the foreground from process importance and
 * the top task, read a manifest meta-data switch for event reports, and bridge a Java Runnable to
 * the Kotlin block that Threads expects.
 */
package app.floatwindow;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

import kotlin.Unit;

/**
 * What the push receivers ask of the app: foreground or not, whether events are reported to Dart;
 * and a run on the main thread.
 */
public final class PushHelper {
    // Application meta-data: true reports received messages to Dart as events
    private static final String EVENT_REPORT = "push_event_report";

    private PushHelper() {
    }

    /**
     * True when the package's process is in the foreground with the given activity on top of its
     * task.
     */
    public static boolean isAppInForeground(Context context, String packageName, String activityClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // May be null; then the app counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        boolean foreground = false;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process named exactly as the package counts, so other processes of the
                // app with a suffixed name are ignored.
                if (packageName.equals(process.processName)
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    foreground = true;
                }
            }
        }
        if (!foreground) {
            return false;
        }
        // Only the most recent task is asked for, so a foreground app showing another activity on
        // top gives false.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activityClassName.equals(tasks.get(0).topActivity.getClassName());
    }

    public static boolean isEventReportEnabled(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(EVENT_REPORT, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        Threads.INSTANCE.runOnMainThread(() -> {
            runnable.run();
            // The Kotlin block returns Unit, hence the explicit value.
            return Unit.INSTANCE;
        });
    }
}
