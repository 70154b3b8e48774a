/*
 * Drives the "va_plugin" channel on the main engine with platform method calls, as Dart would, and
 * also installs a Dart-side handler that records the calls the platform sends back. Host apps are
 * created in Robolectric's package manager with chosen uids, ABIs, version codes, flags and
 * permissions. Install, listing, start, environment checks and icon loading therefore run against
 * known packages. The permission tests take each settings screen the activity starts for a result,
 * feed a result back, and check which method the platform then calls on Dart. Replies are expected
 * to arrive before invokePlatformMethod returns, and every call must give exactly one.
 */
package com.quyue.ttchat.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Environment;
import android.provider.Settings;

import app.floatwindow.FlutterEngineViewManager;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;

/**
 * The Dart side's calls on "va_plugin", on the engine MainActivity registers it on, with the
 * VirtualApp stand-in installing from the host's packages.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualAppChannelTest {
    private MainActivity activity;
    private DartExecutor dart;
    private ShadowPackageManager packages;
    /**
     * Method names the platform sent to Dart on va_plugin, in order; the permission test compares
     * the whole list.
     */
    private final List<String> dartCalls = new ArrayList<>();

    /** The replies to one call. */
    private static class Reply implements MethodChannel.Result {
        /**
         * Every outcome becomes one entry: the success value itself, "error " plus the code, or
         * "notImplemented". This lets a test compare a single object whatever kind of answer came
         * back.
         */
        final List<Object> replies = new ArrayList<>();

        @Override
        public void success(Object result) {
            replies.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // Only the code is kept, so tests match strings such as "error -2" and ignore the
            // message.
            replies.add("error " + errorCode);
        }

        @Override
        public void notImplemented() {
            replies.add("notImplemented");
        }
    }

    @Before
    public void startMainActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = FlutterEngineViewManager.INSTANCE.getEngine(FlutterEngineViewManager.MAIN_ENGINE_ID).getDartExecutor();
        // The recorder never replies, so these Dart-bound calls only leave their names behind.
        dart.setDartMethodCallHandler("va_plugin", (call, result) -> dartCalls.add(call.method));
        // Through this shadow the tests add and change the packages the plugin sees.
        packages = shadowOf(activity.getPackageManager());
    }

    /** The one reply to a call. */
    private Object call(String method, Object arguments) {
        Reply reply = new Reply();
        dart.invokePlatformMethod("va_plugin", method, arguments, reply);
        // A call that answers twice, or not at all, fails here, and the message shows the method
        // and its replies.
        assertEquals(method + " " + reply.replies, 1, reply.replies.size());
        return reply.replies.get(0);
    }

    /**
     * Installs a made-up host app with a launcher activity so it can be listed, labelled and
     * started. Calling it again with the same name replaces the package, which tests use to change
     * the version, flags or permissions.
     */
    private PackageInfo hostApp(String name, int uid, String abi, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // nonLocalizedLabel supplies the label without resources, so app names read "label of "
        // plus the package name.
        info.applicationInfo.nonLocalizedLabel = "label of " + name;
        info.applicationInfo.uid = uid;
        // Only FLAG_HAS_CODE is set; FLAG_SYSTEM and FLAG_STOPPED are added by the tests that need
        // them.
        info.applicationInfo.flags = ApplicationInfo.FLAG_HAS_CODE;
        info.applicationInfo.sourceDir = "/data/app/" + name + ".apk";
        info.applicationInfo.primaryCpuAbi = abi;
        info.applicationInfo.targetSdkVersion = 34;
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(name, name + ".Main");
        packages.addActivityIfNotPresent(launcher);
        // The MAIN/LAUNCHER filter makes the package manager report this activity as the app's
        // launch entry.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        return info;
    }

    @Test
    public void soFilesAreCopiedIntoTheLibraryDirectory() throws Exception {
        assertTrue(((String) call("getPlatformVersion", null)).startsWith("Android "));
        File so = new File(activity.getCacheDir(), "libgame.so");
        // Three known bytes are enough to check that the copy is byte for byte.
        Files.write(so.toPath(), new byte[] {1, 2, 3});
        assertEquals(false, call("checkSoFileExist", "libcopied.so"));
        // copySoFile takes a JSON array string of source path then target name, and the copy lands
        // in the app's "my_lib" directory.
        assertEquals(true, call("copySoFile", new JSONArray().put(so.getPath()).put("libcopied.so").toString()));
        assertEquals(true, call("checkSoFileExist", "libcopied.so"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(activity.getDir("my_lib", 0), "libcopied.so").toPath()));
        // A missing source, or an array with only the source, answers false instead of an error.
        assertEquals(false, call("copySoFile", new JSONArray().put(so.getPath() + ".none").put("libnone.so").toString()));
        assertEquals(false, call("copySoFile", new JSONArray().put(so.getPath()).toString()));
        assertEquals("notImplemented", call("noSuchMethod", null));
    }

    @Test
    public void virtualAppsAreInstalledListedStartedAndUninstalled() throws Exception {
        hostApp("com.example.one", 10101, "arm64-v8a", 1);
        hostApp("com.example.two", 10102, "arm64-v8a", 1);
        // An empty package list is turned down with error code 0.
        assertEquals("error 0", call("installVirtualApp", "[]"));
        assertEquals("success", call("installVirtualApp", "[\"com.example.one\",\"com.example.two\"]"));
        // The reply is a JSON string of objects, each with packageName and appName.
        String apps = (String) call("getVirtualApps", null);
        assertTrue(apps, apps.contains("{\"packageName\":\"com.example.one\",\"appName\":\"label of com.example.one\"}"));
        assertTrue(apps, apps.contains("\"com.example.two\""));
        assertEquals(true, call("isVAppInstalled", "com.example.two"));
        assertEquals(false, call("isVAppInstalled", "com.example.none"));

        // The reply is the string "1", and after it the app counts as running.
        assertEquals("1", call("startVirtualApp", "com.example.one"));
        // Takes a JSON list and answers the subset that is running, here only the app that was
        // started.
        assertEquals("[\"com.example.one\"]", call("isVAppsRunning", "[\"com.example.one\",\"com.example.two\"]"));
        byte[] icon = (byte[]) call("loadInstalledAppBitmap", "com.example.two");
        // Bytes 1 to 3 of any PNG file spell PNG, so this checks that the icon comes back
        // PNG-encoded.
        assertEquals("PNG", new String(icon, 1, 3, "US-ASCII"));
        assertEquals("error 0", call("loadInstalledAppBitmap", "com.example.none"));

        // Uninstalling also removes the app from the running set checked below.
        assertEquals(true, call("uninstallVirtualApp", "com.example.one"));
        assertEquals(false, call("isVAppInstalled", "com.example.one"));
        assertEquals("[]", call("isVAppsRunning", "[\"com.example.one\"]"));
    }

    @Test
    public void hostUserAppsAreListedWithoutSystemGoogleOrOtherUsersApps() throws Exception {
        // uid 10123 is an app uid in user 0.
        hostApp("com.example.user", 10123, null, 1);
        hostApp("com.google.android.apps.maps", 10124, null, 1);
        // Android gives each user a block of 100000 uids, so 1010125 is user 10 (1010125 / 100000
        // = 10) and the app belongs to another user.
        hostApp("com.example.otheruser", 1010125, null, 1);
        PackageInfo system = hostApp("com.example.system", 10126, null, 1);
        // The flag is set on the returned info and the package installed again, so the package
        // manager now reports a system app.
        system.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        packages.installPackage(system);
        // Of the four apps only the ordinary user-0 app is listed.
        JSONArray apps = new JSONArray((String) call("getInstalledAppInfos", null));
        assertEquals(1, apps.length());
        assertEquals("com.example.user", apps.getJSONObject(0).getString("packageName"));
        assertEquals("label of com.example.user", apps.getJSONObject(0).getString("appName"));
        // Unlike the listing, isAppInstalled also reports system apps.
        assertEquals(true, call("isAppInstalled", "com.example.system"));
        assertEquals(false, call("isAppInstalled", "com.example.none"));
    }

    @Test
    public void vaEnvironmentChecksTheExtPackageFor32BitApps() throws Exception {
        // The environment checks run with overlay permission granted; it is turned off again at
        // the end.
        ShadowSettings.setCanDrawOverlays(true);
        hostApp("com.example.app64", 10201, "arm64-v8a", 1);
        hostApp("com.example.app32", 10202, "armeabi-v7a", 1);
        call("installVirtualApp", "[\"com.example.app64\",\"com.example.app32\"]");
        // Each argument is a JSON array of three strings. With "7" here, an ext package at version
        // 5 answers -2 and one at version 7 gets past that check.
        String app32 = "[\"com.example.app32\",\"7\",\"1\"]";
        // The 64-bit app passes without any ext package, while the 32-bit app fails with error 0
        // until one exists.
        assertEquals("1", call("checkVaEnvironment", "[\"com.example.app64\",\"\",\"0\"]"));
        assertEquals("error 0", call("checkVaEnvironment", app32));

        // The ext package's name is the host package name plus ".ext".
        String ext = activity.getPackageName() + ".ext";
        hostApp(ext, 10203, "armeabi-v7a", 5);
        assertEquals("error -2", call("checkVaEnvironment", app32));
        PackageInfo extInfo = hostApp(ext, 10203, "armeabi-v7a", 7);
        // At the right version it still answers -3 until the ext package holds granted storage
        // permission.
        assertEquals("error -3", call("checkVaEnvironment", app32));
        extInfo.requestedPermissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
        extInfo.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        packages.installPackage(extInfo);
        assertEquals("1", call("checkVaEnvironment", app32));
        // A stopped ext package gives -1, the same code an unknown package gets.
        extInfo.applicationInfo.flags |= ApplicationInfo.FLAG_STOPPED;
        packages.installPackage(extInfo);
        assertEquals("error -1", call("checkVaEnvironment", app32));
        assertEquals("error -1", call("checkVaEnvironment", "[\"com.example.none\",\"\",\"0\"]"));

        // a virtual app whose dangerous permission the host lacks
        PackageInfo camera = hostApp("com.example.camera", 10204, "arm64-v8a", 1);
        // The app requests CAMERA and the permission is declared dangerous, but the host does not
        // hold it, so the check answers -4.
        camera.requestedPermissions = new String[] {Manifest.permission.CAMERA};
        packages.installPackage(camera);
        PermissionInfo dangerous = new PermissionInfo();
        dangerous.name = Manifest.permission.CAMERA;
        dangerous.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        packages.addPermissionInfo(dangerous);
        call("installVirtualApp", "[\"com.example.camera\"]");
        assertEquals("error -4", call("checkVaEnvironment", "[\"com.example.camera\",\"\",\"0\"]"));
        ShadowSettings.setCanDrawOverlays(false);
    }

    @Test
    public void downloadDirectoryIsMade() {
        // The reply is Download/sampleapp under external storage, and the call leaves that
        // directory in place.
        File dir = new File((String) call("getDownloadDirectory", null));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download/sampleapp"), dir);
        assertTrue(dir.isDirectory());
    }

    /**
     * Takes the next activity started for a result and checks its action and request code, which
     * ties each permission step to the screen it opens.
     */
    private ShadowActivity.IntentForResult answerScreen(String action, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    @Test
    public void permissionScreensAnswerDartAfterTheirResults() {
        ShadowSettings.setCanDrawOverlays(true);
        // With the permission already held the call answers true at once; without it, it answers
        // error 0 and opens the overlay settings screen with code 101.
        assertEquals(true, call("requestOverlayPermission", null));
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals("error 0", call("requestOverlayPermission", null));
        ShadowActivity.IntentForResult overlay = answerScreen(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 101);
        ShadowSettings.setCanDrawOverlays(true);
        // the host without storage permission
        packages.getInternalMutablePackageInfo(activity.getPackageName()).requestedPermissions = new String[0];
        shadowOf(activity).receiveResult(overlay.intent, Activity.RESULT_OK, null);
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(105, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granting that request is what makes the platform call storagePermissionGranted on Dart.
        activity.onRequestPermissionsResult(105, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});

        packages.setCanRequestPackageInstalls(true);
        // Unknown sources follow the same pattern with code 103, and the OK result becomes
        // installUnknownAppPermissionGranted.
        assertEquals(true, call("requestInstallUnknownAppSource", -1));
        packages.setCanRequestPackageInstalls(false);
        assertEquals("error 0", call("requestInstallUnknownAppSource", -1));
        ShadowActivity.IntentForResult sources = answerScreen(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, 103);
        packages.setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(sources.intent, Activity.RESULT_OK, null);

        // No result handler is passed, so any reply is dropped; what is checked is the details
        // screen with code 205 and the Dart call made after it.
        dart.invokePlatformMethod("va_plugin", "requestExtPkgStoragePermission", null, null);
        ShadowActivity.IntentForResult ext = answerScreen(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, 205);
        shadowOf(activity).receiveResult(ext.intent, Activity.RESULT_CANCELED, null);
        // Dart sees the calls in the same order as the results were delivered, and a canceled
        // result has its own method name.
        assertEquals(List.of("storagePermissionGranted", "installUnknownAppPermissionGranted", "extPkgStoragePermissionCanceled"), dartCalls);
    }

    @Test
    public void apkInstallerAndPlayStoreAreOpened() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/sampleapp/game.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // The APK has to exist first; the call answers null and starts an installer activity.
        assertEquals(null, call("installApk", apk.getPath()));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        // The file is shared through the app's fileprovider authority, and its path under external
        // storage shows up below a "download" segment.
        assertEquals("content://" + activity.getPackageName() + ".fileprovider/download/sampleapp/game.apk", installer.getData().toString());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        assertEquals(null, call("openGooglePlay", "com.example.one"));
        // This intent is started from the application rather than the activity, so it is read from
        // the application's shadow; it uses a market URI and targets com.android.vending.
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.one", store.getData().toString());
        assertEquals("com.android.vending", store.getPackage());
    }
}
