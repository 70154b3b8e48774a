/*
 * Runs a service that sets up the floating window SDK, registers itself as the SDK's callback and
 * shows the window for as long as the service lives. onCreate posts the foreground notification,
 * starts the guardian service below API 26, registers a receiver for closed system dialogs and
 * then initializes the SDK. onDestroy unregisters the receiver, hides the window, clears every SDK
 * callback and uninitializes the SDK. The attach flag that didAttach and didDetach keep is read by
 * the receiver. Switching to open or drag mode moves the Flutter view between the "float" and
 * "main" engines.
 */
package com.dorratro.ttchat.floatwin.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.rennonix.ga.fw.sdk.service.FloatConfig;
import com.rennonix.ga.fw.sdk.service.FloatWindowManager;

import app.floatwindow.ContentViewFactory;
import app.floatwindow.DeviceRomUtil;
import app.floatwindow.FlutterEngineViewManager;
import app.floatwindow.support.FloatLogCallback;
import app.floatwindow.support.FloatStateManager;
import app.floatwindow.support.FloatTouchCallback;
import app.floatwindow.Logger;
import app.floatwindow.NotificationHelper;
import app.floatwindow.SdkFloatWindowDelegate;
import app.floatwindow.StringChecker;
import app.floatwindow.XiaomiDeviceInfo;

/**
 * Foreground service that hosts the floating window SDK and reacts to its callbacks.
 */
public final class FloatInterfaceService extends Service implements FloatWindowManager.Callback.FloatWindowSdkCallback {

    /**
     * Reads and writes the static stop action, so a changed value alters which start intents
     * onStartCommand treats as a stop request.
     */
    public static final Companion Companion = new Companion();

    private final IBinder binder = new FloatBinder();
    /**
     * True only between didAttach and didDetach, and reset in onCreate. The receiver checks it so
     * it does not minimize a window that is not attached.
     */
    private boolean hasFloatWinAttached;

    @Override
    public void willAttach() {
    }

    @Override
    public void didAttach() {
        Logger.INSTANCE.info(TAG, "didAttach");
        this.hasFloatWinAttached = true;
        FloatStateManager.INSTANCE.onFloatWindowAttached();
    }

    @Override
    public void willDetach() {
    }

    @Override
    public void didDetach() {
        Logger.INSTANCE.info(TAG, "didDetach");
        this.hasFloatWinAttached = false;
        FloatStateManager.INSTANCE.onFloatWindowDetached();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.INSTANCE.verbose(TAG, "on bind");
        // Each bind returns the same FloatBinder, which declares no methods of its own.
        return this.binder;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change is forwarded to the SDK's orientation handler, not only
        // changes in orientation.
        FloatWindowManager.onOrientationChange();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each startForeground call uses id 1001, so repeated calls replace one notification
            // instead of adding new ones.
            startForeground(1001, NotificationHelper.INSTANCE.buildNotification(this));
        }
        this.hasFloatWinAttached = false;
        startGuardianService();
        registerReceiver(this.receiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        // The SDK is initialized only after the receiver is registered and the foreground state is
        // set.
        initFloatWindow();
        Logger.INSTANCE.debug(TAG, "onCreate, instance id is " + hashCode());
    }

    @Override
    public void onDestroy() {
        Logger.INSTANCE.info(TAG, "onDestroy");
        super.onDestroy();
        // This pairs with the registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(this.receiver);
        hideFloatWindow();
        // Callbacks are cleared before unInit, so the SDK keeps no reference to this destroyed
        // service or to its helpers.
        FloatWindowManager.Callback.setFloatWindowSdkCallback(null);
        FloatWindowManager.Delegate.setDelegate(null);
        FloatWindowManager.Touch.setTouchCallback(null);
        FloatWindowManager.Logger.setLogCallback(null);
        FloatWindowManager.unInit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.INSTANCE.infoFormat(TAG, "onStartCommand %d %d", flags, startId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1001, NotificationHelper.INSTANCE.buildNotification(getApplicationContext()));
        }
        String action = intent.getAction();
        if (!StringChecker.INSTANCE.isNullOrEmpty(action)) {
            if (TextUtils.equals(action, ACTION_STOP)) {
                // stopSelfResult stops the service only when startId is the most recent start. If
                // a newer start has arrived, it returns false and the service keeps running.
                boolean stopSelfResult = stopSelfResult(startId);
                Logger.INSTANCE.debugFormat(TAG, "%d stopSelf %b", startId, stopSelfResult);
            }
        }
        // If the process is killed, the system does not recreate this
        // service until a new start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            Logger.INSTANCE.verbose(TAG, "on unbind ");
            return super.onUnbind(intent);
        } finally {
        }
    }

    private final void hideFloatWindow() {
        // The guard keeps onDestroy from calling hide on an SDK that was never initialized.
        if (FloatWindowManager.hasInit()) {
            FloatWindowManager.hide();
        }
    }

    private final void initFloatWindow() {
        // Uninitializing first discards any SDK state left in the process before the callbacks are
        // set again.
        FloatWindowManager.unInit();
        FloatWindowManager.Callback.setFloatWindowSdkCallback(this);
        FloatWindowManager.Delegate.setDelegate(new SdkFloatWindowDelegate());
        FloatWindowManager.Touch.setTouchCallback(new FloatTouchCallback());
        FloatWindowManager.Logger.setLogCallback(new FloatLogCallback());
        // API 26 and above use the app overlay type. API 25, or a device flagged by DeviceRomUtil,
        // uses the classical type. For example, API 24 on a device that is not flagged calls
        // neither method and keeps the SDK's own default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FloatWindowManager.useAppOverlayWindowType();
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N || DeviceRomUtil.INSTANCE.isDeviceNotSupportNewWindowType()) {
            FloatWindowManager.useClassicalWindowType();
        }
        // Initialization comes after the callbacks and the window type are set, and showFloatWin
        // needs init to have run first.
        FloatWindowManager.init(this, FloatConfig.defaultConfig());
        FloatWindowManager.showFloatWin();
    }

    // Below API 26 a guardian service is started and this service is moved to the foreground.
    private final void startGuardianService() {
        // The guardian and the foreground call apply only below API 26, since onCreate already
        // handles foreground on newer versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, FloatWinGuardianService.class);
            // On API 23 and below, on devices matched by these ROM checks, a SecurityException is
            // caught and logged. startForeground is then skipped if startService throws.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && (XiaomiDeviceInfo.Info.INSTANCE.isMiuiDevice() || XiaomiDeviceInfo.Info.INSTANCE.isEmuiDevice() || XiaomiDeviceInfo.Info.INSTANCE.isMeizuDevice())) {
                try {
                    startService(intent);
                    startForeground(1001, NotificationHelper.INSTANCE.buildNotification(getApplicationContext()));
                } catch (SecurityException e) {
                    Logger.INSTANCE.info(TAG, "phone has SecurityException " + e);
                }
            } else {
                startService(intent);
                startForeground(1001, NotificationHelper.INSTANCE.buildNotification(getApplicationContext()));
            }
        }
    }

    private static final String TAG = "float-window-FloatInterfaceService";

    // Minimizes the shown floating window when system dialogs are closed (e.g. home key).
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The window is minimized only when the action matches, the SDK reports it showing and
            // the attach flag is set.
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction()) && FloatWindowManager.isShowing() && FloatInterfaceService.this.hasFloatWinAttached) {
                Logger.INSTANCE.info(FloatInterfaceService.TAG, "hk minimize float");
                FloatWindowManager.minimize();
            }
        }
    };

    @Override
    public void onKeyboardCover() {
        Logger.INSTANCE.info(TAG, "onKeyboardCover");
        // When the keyboard covers the window, the Flutter view is shown; onKeyboardDiscover only
        // logs.
        FlutterEngineViewManager.INSTANCE.showFlutterView();
    }

    @Override
    public void onKeyboardDiscover() {
        Logger.INSTANCE.info(TAG, "onKeyboardDiscover");
    }

    @Override
    public void onSwitchToOpen(String session) {
        Logger.INSTANCE.info(TAG, "onSwitchToOpen");
        FloatStateManager.INSTANCE.onSwitchOpen();
        // Open mode attaches the Flutter view to the "float" engine and then builds the content
        // view.
        FlutterEngineViewManager.INSTANCE.attachFlutterViewToEngine("float");
        ContentViewFactory.INSTANCE.createContentView();
    }

    @Override
    public void onSwitchToDrag(String currentSession, int currentSessionType, String lastSession, int lastSessionType) {
        Logger.INSTANCE.info(TAG, "onSwitchToDrag");
        FloatStateManager.INSTANCE.onSwitchDrag();
        // Drag mode moves the Flutter view back to the "main" engine and builds no content view.
        FlutterEngineViewManager.INSTANCE.attachFlutterViewToEngine("main");
    }

    public static final class FloatBinder extends Binder {
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getActionStop() {
            return FloatInterfaceService.ACTION_STOP;
        }

        public final void setActionStop(String str) {
            FloatInterfaceService.ACTION_STOP = str;
        }
    }

    /**
     * This is the default action that onStartCommand compares against; the Companion setter can
     * replace it.
     */
    private static String ACTION_STOP = "com.dorratro.ttchat.service.float.stop";
}
