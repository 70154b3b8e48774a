/*
 * Static facade over one shared FloatWindowController. init builds it from a Service and
 * FloatConfig, unInit resets and clears it, and the show, hide, minimize and toast methods forward
 * to it; some check for null first and some need init first. showFloatWin decides whether to
 * attach based on the overlay permission and the chosen windowType. It also limits a no-permission
 * toast to once per calendar day, using a timestamp kept in SharedPreferences. The nested
 * Callback, Delegate, Logger and Touch classes each hold one static, replaceable listener and
 * forward calls to it. When none is set they return defaults or do nothing, except Logger, which
 * falls back to PushLog.
 */
package com.rennonix.ga.fw.sdk.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.util.Pair;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.rennonix.ga.fw.sdk.widget.FloatImageView;

import java.util.Calendar;
import java.util.List;

import app.floatwindow.FloatWindowController;
import app.floatwindow.PushLog;
import app.floatwindow.R;

public class FloatWindowManager {

    public static final int TOAST_DURATION_FOREVER = 0;
    public static final int TOAST_INTERVAL_DAY = 1;//固定周期1天
    public static final int TOAST_DURATION_LONG = 5000;
    public static final int TOAST_DURATION_SHORT = 3000;
    private static final String logTag = "float-window-FWM";
    /**
     * Single shared controller, null before init and after unInit; every method here that reads
     * floatWindow.service or calls it without a null check throws NullPointerException in that
     * state.
     */
    private static FloatWindowController floatWindow;
    /**
     * Process-wide window type, changed only by the two use*WindowType methods; showFloatWin
     * attaches without overlay permission only while this still holds TYPE_TOAST, its initial
     * value.
     */
    public static int windowType = WindowManager.LayoutParams.TYPE_TOAST;

    /**
     * Counts calendar days crossed in the default time zone, not 24-hour spans, by comparing
     * DAY_OF_YEAR values; across years it first adds the full length of each year from lastYear up
     * to but not including currentYear. Example: day 365 of a 365-day year to day 1 of the next
     * gives 365 + (1 - 365) = 1, so two times a minute apart across midnight also give 1. It
     * expects last not to be after now, which shouldShowPermissionToast checks first.
     */
    private static int daysBetween(long last, long now) {
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(last);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(now);
        int lastDay = lastCalendar.get(Calendar.DAY_OF_YEAR);
        int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        int lastYear = lastCalendar.get(Calendar.YEAR);
        int currentYear = currentCalendar.get(Calendar.YEAR);
        int diff;
        if (lastYear != currentYear) {
            diff = 0;
            // add the length of every full year from the last year up to the current one
            for (int i = lastYear; i < currentYear; i++) {
                // Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400, so a
                // century year not divisible by 400 counts 365 days.
                if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) {
                    diff += 366;
                } else {
                    diff += 365;
                }
            }
            // The in-year offset is negative when currentDay is earlier than lastDay; for example
            // day 300 of a 365-day year to day 10 of the next gives 365 + (10 - 300) = 75.
            diff += (currentDay - lastDay);
        } else {
            diff = currentDay - lastDay;
        }
        Logger.infoFormat(logTag, "float permission toast time check %d, %d, %d", last, now, diff);
        return diff;
    }

    /**
     * Returns 0 when nothing was ever saved, so the first check measures from the epoch and the
     * gap is far more than one day; needs init first because it reads floatWindow.service.
     */
    private static long getLastPermissionToastTime() {
        SharedPreferences sp = floatWindow.service.getSharedPreferences("permissionToastLastShowTime", Context.MODE_PRIVATE);
        return sp.getLong("last_permission_toast_time", 0);
    }

    private static boolean shouldShowPermissionToast(long now) {
        long lastTime = getLastPermissionToastTime();
        // A saved time later than now would give a negative gap, so the toast is treated as due,
        // and saving now afterwards replaces the future value.
        if (lastTime > now) {
            Logger.warnFormat(logTag, "float permission toast time check error last: %d > current: %d", lastTime, now);
            return true;
        }
        // With an interval of 1 the toast can show once per calendar day, even when only minutes
        // have passed since the last one across midnight.
        return daysBetween(lastTime, now) >= TOAST_INTERVAL_DAY;
    }

    private static void saveLastPermissionToastTime(long now) {
        SharedPreferences sp = floatWindow.service.getSharedPreferences("permissionToastLastShowTime", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next getLastPermissionToastTime already sees this value.
        sp.edit().putLong("last_permission_toast_time", now).apply();
    }

    public static boolean hasInit() {
        return floatWindow != null;
    }

    /**
     * Has no null check, unlike isShowing and minimize, so init must have run; the same holds for
     * hideAndRelease, onOrientationChange and showAndOpen.
     */
    public static void hide() {
        floatWindow.detachMainFloatFromWindow();
    }

    public static void hideAndRelease() {
        floatWindow.destroy();
    }

    /**
     * Replaces the field outright; reset is called only from unInit.
     */
    public static void init(Service service, FloatConfig config) {
        floatWindow = new FloatWindowController(service, config);
    }

    /**
     * Null-checked, so it returns false before init or after unInit.
     */
    public static boolean isShowing() {
        if (null == floatWindow) {
            return false;
        } else {
            return floatWindow.isAttached();
        }
    }

    public static void minimize() {
        if (floatWindow != null) {
            floatWindow.putAwayFloatWindow();
        }
    }

    public static void checkViewSmallIcon() {

    }

    public static void notifyToast(String toast) {
        if (floatWindow != null) {
            floatWindow.showToast(toast);
        }
    }

    public static void notifyUpdateFloatRedPoint() {
        if (floatWindow != null) {
            floatWindow.refreshUnreadCount();
        }
    }

    public static void onNewMessageReceived(String appid, String iconUrl, String title, String notice, boolean justRed, int sound, boolean vibrate) {
    }

    public static void onOrientationChange() {
        floatWindow.checkOrientation();
    }

    public static void showAndOpen() {
        floatWindow.showMainFloat();
    }

    /**
     * Does nothing before init. On API 23 and above without overlay permission, it still attaches
     * while windowType is TYPE_TOAST; for any other type it returns without attaching and shows
     * the no-permission toast at most once per calendar day. Below API 23, or with permission, it
     * attaches directly.
     */
    public static void showFloatWin() {
        int sdkVersion = Build.VERSION.SDK_INT;
        Logger.info(logTag, "SYS-BUILD-VERSION " + sdkVersion + ", will use wt-" + windowType);
        if (null != floatWindow) {
            // The SDK check comes first and short-circuits, so Settings.canDrawOverlays, added in
            // API 23, is never called on older systems.
            if (sdkVersion >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(floatWindow.service)) {
                Logger.warn(logTag, "检测到没有悬浮窗权限，TT语音语音球无法正常显示，请前往设置悬浮窗权限");
                if (windowType != WindowManager.LayoutParams.TYPE_TOAST) {
                    long now = System.currentTimeMillis();
                    if (shouldShowPermissionToast(now)) {
                        Toast.makeText(floatWindow.service, floatWindow.service.getString(R.string.float_no_permission_notice), Toast.LENGTH_LONG).show();
                        // The timestamp is saved only after the toast is actually shown, so a
                        // skipped check does not restart the one-day interval.
                        saveLastPermissionToastTime(now);
                    }
                    return;
                }
            } else {
                // Also reached below API 23, where no permission check was made.
                Logger.info(logTag, "canDrawOverlays true？");
            }
            floatWindow.attachMainFloat();
        }
    }

    /**
     * Null-checked, so a second call does nothing; afterwards hasInit returns false and init can
     * build a fresh controller.
     */
    public static void unInit() {
        if (floatWindow != null) {
            floatWindow.reset();
            floatWindow = null;
        }
    }

    /**
     * TargetApi only silences lint for the API 26 constant and adds no runtime version check;
     * showFloatWin reads the new value on its next call.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void useAppOverlayWindowType() {
        windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    /**
     * Any value other than TYPE_TOAST, this one included, makes showFloatWin skip attaching when
     * overlay permission is missing.
     */
    public static void useClassicalWindowType() {
        windowType = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
    }

    /**
     * Empty common supertype that every callback, delegate and log interface in this class
     * extends.
     */
    public interface IFloatWindowInterface {
    }

    /**
     * Holds one static listener for attach, detach, keyboard and mode-switch events; each notify
     * method does nothing while none is set, and a later setFloatWindowSdkCallback replaces the
     * earlier listener or, with null, removes it.
     */
    public static class Callback {
        private static FloatWindowSdkCallback callback;

        public static void notifyDidAttach() {
            if (callback != null) {
                callback.didAttach();
            }
        }

        public static void notifyDidDetach() {
            if (callback != null) {
                callback.didDetach();
            }
        }

        public static void notifyKeyboardCover() {
            if (callback != null) {
                callback.onKeyboardCover();
            }
        }

        public static void notifyKeyboardDiscover() {
            if (callback != null) {
                callback.onKeyboardDiscover();
            }
        }

        public static void notifySwitchToDrag(String subTitle, int subMsg, String gameTitle, int gameMsg) {
            if (callback != null) {
                callback.onSwitchToDrag(subTitle, subMsg, gameTitle, gameMsg);
            }
        }

        public static void notifySwitchToOpen(String tabId) {
            if (callback != null) {
                callback.onSwitchToOpen(tabId);
            }
        }

        public static void notifyWillAttach() {
            if (callback != null) {
                callback.willAttach();
            }
        }

        public static void notifyWillDetach() {
            if (callback != null) {
                callback.willDetach();
            }
        }

        public static void setFloatWindowSdkCallback(FloatWindowSdkCallback cb) {
            callback = cb;
        }

        public interface FloatWindowSdkCallback extends IFloatWindowInterface {
            void didAttach();

            void didDetach();

            void onKeyboardCover();

            void onKeyboardDiscover();

            void onSwitchToDrag(String subTitle, int subMsg, String gameTitle, int gameMsg);

            void onSwitchToOpen(String tabId);

            void willAttach();

            void willDetach();
        }
    }

    /**
     * Forwards host-supplied behaviour to one static delegate; with none set, boolean queries
     * return false, int queries return 0 and void calls do nothing.
     */
    public static class Delegate {
        private static FloatWindowSdkDelegate delegate;

        public static boolean isBackPressedOrTouchOutside() {
            if (delegate != null) {
                return delegate.backPressedOrTouchOutside();
            }

            return false;
        }

        public static int getMainScriptText() {
            if (delegate != null) {
                return delegate.getMainScriptText();
            }

            return 0;
        }

        public static int getNotchSize(Context context) {
            if (delegate != null) {
                return delegate.getNotchSize(context);
            }

            return 0;
        }

        /**
         * The fallback 0 is never assigned by Android as a resource ID.
         */
        public static int getToastViewBackgroundResId() {
            if (delegate != null) {
                return delegate.getToastViewBackgroundResId();
            }

            return 0;
        }

        public static boolean hasNotch(Context context) {
            if (delegate != null) {
                return delegate.hasNotch(context);
            }

            return false;
        }

        public static void initContentView(FrameLayout header, ViewGroup container) {
            if (delegate != null) {
                delegate.initContentView(header, container);
            }
        }

        public static void putAwayAll() {
            if (delegate != null) {
                delegate.putAwayAll();
            }
        }

        public static void startMenu() {
            if (delegate != null) {
                delegate.startMenu();
            }
        }

        public static void setDelegate(FloatWindowSdkDelegate dt) {
            delegate = dt;
        }

        public interface FloatWindowSdkDelegate extends IFloatWindowInterface {
            boolean backPressedOrTouchOutside();

            void checkSession(List<Pair<String, Integer>> result);

            void checkViewSmallIcon(FloatImageView icon, String confId);

            int getBubbleBackgroundResId();

            int getIndicatorResId();

            int getLongPressResId();

            int getMainScriptText();

            int getNotchSize(Context context);

            int getSuperScriptText(String confId);

            int getToastViewBackgroundResId();

            boolean hasNotch(Context context);

            void initContentView(FrameLayout header, ViewGroup container);

            void initSession(String confId, int type);

            void initSubContentView(FrameLayout header, ViewGroup container);

            void loadImage(Context context, String url, int size, ImageView dst);

            SpannableString parseContentString(Context context, String content, int maxCount, int maxHeight);

            void putAwayAll();

            void startMenu();

            void startSession(int type, String confId);
        }
    }

    /**
     * Sends each log call to the LogCallback if one is set, and otherwise to PushLog.print with a
     * fixed priority number per level and the message prefixed by the tag.
     */
    public static class Logger {
        private static LogCallback callback;

        public static void debug(Object tag, String msg) {
            String debugTag = getTag(tag);
            if (callback != null) {
                callback.d(debugTag, msg);
            } else {
                // The prefix uses tag's own string form, so for a non-String tag it is that
                // object's toString() while debugTag is its simple class name.
                PushLog.print(debugTag, 3, tag + ":" + msg);
            }
        }

        public static void debugFormat(Object tag, String msgFormat, Object... args) {
            String debugTag = getTag(tag);
            // String.format runs even when a callback is set, where its result goes unused; a
            // malformed format or mismatched args throws IllegalFormatException before either
            // branch is reached.
            String msg = String.format(msgFormat, args);
            if (callback != null) {
                // The callback receives the raw format and args through its varargs overload and
                // does the formatting itself.
                callback.d(debugTag, msgFormat, args);
            } else {
                PushLog.print(debugTag, 3, tag + ":" + msg);
            }
        }

        public static void error(Object tag, String msg) {
            String debugTag = getTag(tag);
            if (callback != null) {
                callback.e(debugTag, msg);
            } else {
                PushLog.print(debugTag, 6, tag + ":" + msg);
            }
        }

        public static void errorFormat(Object tag, String msgFormat, Object... args) {
            String debugTag = getTag(tag);
            String msg = String.format(msgFormat, args);
            if (callback != null) {
                callback.e(debugTag, msgFormat, args);
            } else {
                PushLog.print(debugTag, 6, tag + ":" + msg);
            }
        }

        public static void info(Object tag, String msg) {
            String debugTag = getTag(tag);
            if (callback != null) {
                callback.i(debugTag, msg);
            } else {
                PushLog.print(debugTag, 4, tag + ":" + msg);
            }
        }

        public static void infoFormat(Object tag, String msgFormat, Object... args) {
            String debugTag = getTag(tag);
            String msg = String.format(msgFormat, args);
            if (callback != null) {
                callback.i(debugTag, msgFormat, args);
            } else {
                PushLog.print(debugTag, 4, tag + ":" + msg);
            }
        }

        /**
         * A null tag is not an instance of String and reaches tag.getClass(), throwing
         * NullPointerException; every logging method calls this first.
         */
        private static String getTag(Object tag) {
            if (tag instanceof String) {
                return (String) tag;
            } else {
                return tag.getClass().getSimpleName();
            }
        }

        public static void verbose(Object tag, String msg) {
            String debugTag = getTag(tag);
            if (callback != null) {
                callback.v(debugTag, msg);
            } else {
                PushLog.print(debugTag, 2, tag + ":" + msg);
            }
        }

        public static void verboseFormat(Object tag, String msgFormat, Object... args) {
            String debugTag = getTag(tag);
            String msg = String.format(msgFormat, args);
            if (callback != null) {
                callback.v(debugTag, msgFormat, args);
            } else {
                PushLog.print(debugTag, 2, tag + ":" + msg);
            }
        }

        public static void warn(Object tag, String msg) {
            String debugTag = getTag(tag);
            if (callback != null) {
                callback.w(debugTag, msg);
            } else {
                PushLog.print(debugTag, 5, tag + ":" + msg);
            }
        }

        public static void warnFormat(Object tag, String msgFormat, Object... args) {
            String debugTag = getTag(tag);
            String msg = String.format(msgFormat, args);
            if (callback != null) {
                callback.w(debugTag, msgFormat, args);
            } else {
                PushLog.print(debugTag, 5, tag + ":" + msg);
            }
        }

        /**
         * Passing null brings back the PushLog fallback.
         */
        public static void setLogCallback(LogCallback cb) {
            callback = cb;
        }

        public interface LogCallback extends IFloatWindowInterface {
            void d(String tag, String msg);

            void d(String tagFormat, String msgFormat, Object... args);

            void e(String tag, String msg);

            void e(String tagFormat, String msgFormat, Object... args);

            void i(String tag, String msg);

            void i(String tagFormat, String msgFormat, Object... args);

            void v(String tag, String msg);

            void v(String tagFormat, String msgFormat, Object... args);

            void w(String tag, String msg);

            void w(String tagFormat, String msgFormat, Object... args);
        }
    }

    /**
     * Forwards long-press events to one static TouchCallback and drops them while none is set.
     */
    public static class Touch {
        private static TouchCallback callback;

        public static void onIconClick(String confId) {

        }

        public static void onLongPressInside() {
            if (callback != null) {
                callback.onLongPressInside();
            }
        }

        public static void onLongPressInsideUp() {
            if (callback != null) {
                callback.onLongPressInsideUp();
            }
        }

        public static void onLongPressOutside() {
            if (callback != null) {
                callback.onLongPressOutside();
            }
        }

        public static void onLongPressOutsideUp() {
            if (callback != null) {
                callback.onLongPressOutsideUp();
            }
        }

        public static void onLongPressStart(String appName) {
            if (callback != null) {
                callback.onLongPressStart(appName);
            }
        }

        public static void setTouchCallback(TouchCallback ct) {
            callback = ct;
        }

        public interface TouchCallback extends IFloatWindowInterface {
            void onIconClick(String tag);

            void onLongPressInside();

            void onLongPressInsideUp();

            void onLongPressOutside();

            void onLongPressOutsideUp();

            void onLongPressStart(String appName);
        }
    }
}
