/*
 * Runs briefly in the foreground. onCreate promotes the service with a built notification; the
 * first start command then removes that notification, stops the service and asks not to be
 * restarted.
 */
package com.dorratro.ttchat.floatwin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.floatwindow.NotificationHelper;

/**
 * Started by FloatInterfaceService below API 26: it goes foreground under the same notification id
 * and leaves again, which takes the notification away while the float service stays foreground.
 */
public final class FloatWinGuardianService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(1001, NotificationHelper.INSTANCE.buildNotification(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service exists only to be started.
        return null;
    }
}
