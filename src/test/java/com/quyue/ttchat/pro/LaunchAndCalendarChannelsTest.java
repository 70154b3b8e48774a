/*
 * Every test builds MainActivity and sends method calls straight into the main engine's
 * DartExecutor, as Dart would, collecting the answers in DartReply. Calendar calls run against an
 * in-memory provider registered under the calendar authority before each test, so event, reminder
 * and calendar rows can be read back. Permission answers go through the activity's result path, to
 * show that a call waiting on a request resumes with it.
 */
package com.quyue.ttchat.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.Settings;

import app.floatwindow.FlutterEngineViewManager;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/**
 * The Dart side's calls on "com.dorratro/flutter_app_intent", "openapp" and "calendar", on the
 * engine MainActivity registers them on.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndCalendarChannelsTest {
    /**
     * Both calendar permissions, in the order the results array of an answer follows.
     */
    private static final String[] CALENDAR = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /** The system calendar's provider: its calendars, events and reminders tables. */
    public static class CalendarProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens a database in memory, new for each provider instance, so each
            // test starts with empty tables.
            db = SQLiteDatabase.create(null);
            // Columns without a declared type take whatever value the caller stores.
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name, account_type, name,"
                    + " calendar_displayName, ownerAccount, calendar_access_level, visible, sync_events)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id, title, description, dtstart,"
                    + " dtend, hasAlarm, eventTimezone)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes, method)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The first path segment names the table: a .../events URI queries events, a
            // .../reminders URI queries reminders.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insertOrThrow turns a failed insert into an exception rather than id -1. The new row
            // id is appended to the URI that is returned.
            return ContentUris.withAppendedId(uri, db.insertOrThrow(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getPathSegments().get(0), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(uri.getPathSegments().get(0), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void registerCalendarProvider() {
        // Registered before every test under CalendarContract.AUTHORITY, so the content resolver
        // sends calendar URIs to this provider.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
    }

    private DartExecutor start(Intent intent) {
        // Each call builds a new activity with this launch intent. The executor comes from the
        // cached main engine, so successive starts share it.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return FlutterEngineViewManager.INSTANCE.getEngine(FlutterEngineViewManager.MAIN_ENGINE_ID).getDartExecutor();
    }

    private static DartReply send(DartExecutor dart, String channel, String method, Object arguments) {
        DartReply reply = new DartReply();
        // send returns at once and the reply is filled whenever the handler answers, so a test can
        // see that no answer has come yet.
        dart.invokePlatformMethod(channel, method, arguments, reply);
        return reply;
    }

    private static DartReply call(DartExecutor dart, String channel, String method, Object arguments) throws InterruptedException {
        return send(dart, channel, method, arguments).await();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> launchInfo(Intent intent) throws InterruptedException {
        // Starts the activity with the intent and asks for its launch information; the value is
        // the map that describes the launch.
        return (Map<String, Object>) call(start(intent), "com.dorratro/flutter_app_intent", "getAppLaunchIntent", null).value;
    }

    @Test
    public void launchesAreToldApartAndEachReachesMainActivity() throws Exception {
        Map<String, Object> main = launchInfo(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals("main", main.get("action_desc"));
        // A plain launch gives "" as data and an empty map as bundle, not null.
        assertEquals("", main.get("data"));
        assertEquals(Collections.emptyMap(), main.get("bundle"));

        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
        Map<String, Object> shared = launchInfo(share);
        assertEquals("share", shared.get("action_desc"));
        assertEquals("hello", shared.get("data"));
        // The intent's extras come back in "bundle" under their own keys.
        assertEquals("hello", ((Map<?, ?>) shared.get("bundle")).get(Intent.EXTRA_TEXT));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.quyue.ttchat.pro://room/7"));
        Map<String, Object> linked = launchInfo(link);
        assertEquals("deeplink", linked.get("action_desc"));
        assertEquals("com.quyue.ttchat.pro://room/7", linked.get("data"));

        // a MiPush click: the action and the message's extras, as strings
        Intent xiaomi = new Intent("com.dorratro.ttchat.xmpush.action").putExtra("id", 5);
        Map<String, Object> pushed = launchInfo(xiaomi);
        assertEquals("xiaomi_push", pushed.get("action_desc"));
        assertEquals("com.dorratro.ttchat.xmpush.action", pushed.get("action"));
        // The int extra 5 comes back as the string "5".
        assertEquals(Collections.singletonMap("id", "5"), pushed.get("bundle"));
        // the push source carried in click_action under another action, or none
        assertEquals("xiaomi_push", launchInfo(new Intent("x").putExtra("click_action", "com.dorratro.ttchat.xmpush.action")).get("action_desc"));
        assertEquals("other", launchInfo(new Intent("x").putExtra("click_action", "y")).get("action_desc"));
        // An intent with no action and no click_action is "other" as well.
        assertEquals("other", launchInfo(new Intent()).get("action_desc"));

        for (Intent launch : new Intent[]{share, link, xiaomi, new Intent("com.dorratro.ttchat.action"),
                new Intent("com.dorratro.ttchat.hwpush.action"), new Intent("FLUTTER_NOTIFICATION_CLICK")}) {
            // setPackage limits resolution to this app. Each action must be one that
            // MainActivity's filters accept, and the assertion message names it.
            Intent implicit = new Intent(launch).setPackage(app.getPackageName());
            assertEquals(launch.getAction(), MainActivity.class.getName(),
                    app.getPackageManager().resolveActivity(implicit, 0).activityInfo.name);
        }

        // One MainActivity runs: a relaunch reaches it as a new intent, and its view stays on the engine.
        ComponentName component = new ComponentName(app, MainActivity.class);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(component, 0).launchMode);
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent delivers the push intent to the running activity, and the launch information
        // asked for next reflects it.
        running.newIntent(xiaomi);
        DartExecutor dart = FlutterEngineViewManager.INSTANCE.getEngine(FlutterEngineViewManager.MAIN_ENGINE_ID).getDartExecutor();
        assertEquals("xiaomi_push", ((Map<?, ?>) call(dart, "com.dorratro/flutter_app_intent", "getAppLaunchIntent", null).value).get("action_desc"));
        FlutterView view = FlutterEngineViewManager.INSTANCE.getFlutterView(app, FlutterEngineViewManager.MAIN_VIEW_ID);
        // The main view sits in this newest activity's window and is still attached.
        assertSame(running.get().getWindow().getDecorView(), view.getRootView());
        assertTrue(view.isAttachedToFlutterEngine());
        assertEquals(true, call(dart, "com.dorratro/flutter_app_intent", "moveTaskToBack", null).value);
        // An unknown method answers notImplemented.
        assertEquals("notImplemented", call(dart, "com.dorratro/flutter_app_intent", "other", null).reply);
    }

    @Test
    public void openAppStartsAnInstalledAppOrItsStorePageAndChecksApps() throws Exception {
        // the engine is made once per process with the application of its time: a new one for this test's
        FlutterEngineCache.getInstance().remove(FlutterEngineViewManager.MAIN_ENGINE_ID);
        DartExecutor dart = start(null);
        // The reply is already set right after send, so open_app answers synchronously.
        assertEquals("success", send(dart, "openapp", "open_app", Collections.singletonMap("argument_package_name", app.getPackageName())).reply);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A package that is not installed leads to its store page: a market details URI, with the
        // store's package set on the intent.
        send(dart, "openapp", "open_app", Collections.singletonMap("argument_package_name", "com.example.missing"));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.missing", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // check_app_exit answers whether the package is installed; an empty name gives error code
        // -1.
        assertEquals(true, call(dart, "openapp", "check_app_exit", Collections.singletonMap("argument_package_name", app.getPackageName())).value);
        assertEquals(false, call(dart, "openapp", "check_app_exit", Collections.singletonMap("argument_package_name", "com.example.missing")).value);
        assertEquals("error -1 the package name err.", call(dart, "openapp", "check_app_exit", Collections.singletonMap("argument_package_name", "")).reply);

        // The manufacturer decides the auto-start screen: a vendor's own security package for this
        // one, the app's details settings for others.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(true, call(dart, "openapp", "auto_start_setting", null).value);
        assertEquals("com.miui.securitycenter", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        ShadowBuild.setManufacturer("Google");
        assertEquals(true, call(dart, "openapp", "auto_start_setting", null).value);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }

    private int events(String title) {
        // Counts the events with exactly this title; try closes the cursor.
        try (Cursor cursor = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, "title = ?", new String[]{title}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void calendarEventsAreAddedReplacedAndDeleted() throws Exception {
        shadowOf(app).grantPermissions(CALENDAR);
        DartExecutor dart = start(null);
        Map<String, Object> args = new HashMap<>();
        args.put("title", "Party");
        args.put("desc", "at home");
        // reminderTime is in seconds: 1_700_000_000 s becomes a dtstart of 1_700_000_000_000 ms.
        args.put("reminderTime", 1_700_000_000);
        args.put("previousDate", 1);
        args.put("timeZone", "UTC");
        // days 2 makes two events a day apart: the second at 1_700_000_000_000 + 86_400_000 =
        // 1_700_086_400_000.
        args.put("days", 2);
        args.put("delete", 1);
        // "0" is the success answer, sent as a string.
        assertEquals("0", call(dart, "calendar", "addCalendar", args).value);
        assertEquals("0", call(dart, "calendar", "addCalendar", args).value);
        try (Cursor cursor = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, "dtstart")) {
            // the second add replaced the first: one event a day, in a local calendar of the app
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(1_700_000_000_000L, cursor.getLong(cursor.getColumnIndex("dtstart")));
            cursor.moveToNext();
            assertEquals(1_700_086_400_000L, cursor.getLong(cursor.getColumnIndex("dtstart")));
            assertEquals("at home", cursor.getString(cursor.getColumnIndex("description")));
            String event = cursor.getString(cursor.getColumnIndex("_id"));
            try (Cursor reminder = app.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI, null, "event_id = ?", new String[]{event}, null)) {
                reminder.moveToFirst();
                // With previousDate 1 the reminder is 1440 minutes before each event, that is 1 ×
                // 24 × 60.
                assertEquals(1440, reminder.getInt(reminder.getColumnIndex("minutes")));
            }
        }
        try (Cursor cursor = app.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null)) {
            cursor.moveToFirst();
            // The calendar the app creates belongs to a local account.
            assertEquals(CalendarContract.ACCOUNT_TYPE_LOCAL, cursor.getString(cursor.getColumnIndex("account_type")));
        }
        // deleteCalendar by title removes every event with that title.
        assertEquals("0", call(dart, "calendar", "deleteCalendar", Collections.singletonMap("title", "Party")).value);
        assertEquals(0, events("Party"));
    }

    /** The user's answer to the activity's permission request, as the system hands it back. */
    private void answerPermissionRequest(int... results) {
        // The permission request shows up as an activity started for result; its intent is the key
        // for delivering the answer.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The extras a permission result carries; the results pair with CALENDAR by position.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", CALENDAR)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The activity takes this result as the answer to its permission request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    @Test
    public void withoutPermissionTheRequestIsMadeAndItsAnswerCarriesTheCall() throws Exception {
        shadowOf(app).denyPermissions(CALENDAR);
        DartExecutor dart = start(null);
        Map<String, Object> args = new HashMap<>();
        args.put("title", "Late");
        args.put("reminderTime", 1_700_000_000L);
        args.put("days", 1);
        args.put("delete", 0);
        args.put("permissionTitle", "Calendar");
        DartReply added = send(dart, "calendar", "addCalendar", args);
        // No answer yet: the add waits on the permission request.
        assertNull(added.reply);
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granted before the answer, so the resumed call finds the permissions held.
        shadowOf(app).grantPermissions(CALENDAR);
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        // await runs the looper until the add has finished.
        assertEquals("0", added.await().value);
        assertEquals(1, events("Late"));

        shadowOf(app).denyPermissions(CALENDAR);
        // With permission denied again, deleteCalendar, sent with no arguments, makes a new
        // request.
        DartReply deleted = send(dart, "calendar", "deleteCalendar", null);
        assertNull(deleted.reply);
        answerPermissionRequest(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        // A denial answers "-1" at once, without idling, and no event is deleted.
        assertEquals("-1", deleted.value);
        assertEquals(1, events("Late"));
        // The dialog appears after a looper pass. Its title is the permissionTitle the earlier add
        // gave, since the delete passed none.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Calendar", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
