/*
 * Funnels push-message intents from the platform receivers into one JobIntentService queue that
 * hands each message to a shared static BackgroundExecutor. On each work item, onHandleWork drops
 * the intent if no background handler is registered, parks it in pendingIntents while the executor
 * is not started, or else posts it to the main thread and waits for it. flushPendingIntents later
 * replays the parked intents without waiting. The executor is created once, by
 * startBackgroundIsolate or onCreate, whichever runs first; the other static setters only delegate
 * to BackgroundExecutor.
 */
package com.dorratro.core.plugin.push_message_analytic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.floatwindow.AppContext;
import app.floatwindow.BackgroundExecutor;
import app.floatwindow.CallbackRegistry;
import io.flutter.embedding.engine.dart.DartExecutor.DartCallback;
import app.floatwindow.Logger;

public class MessagingBackgroundService extends JobIntentService {
    private static final String TAG = "PMA-MessagingBackgroundService";
    /**
     * The same id is passed to enqueueWork on every call, since JobIntentService expects one
     * consistent job id per service class.
     */
    public static final int JOB_ID = 2021;
    // Intents that arrived before the background executor was started; delivered by flushPendingIntents()
    private static final List<Intent> pendingIntents = Collections.synchronizedList(new LinkedList<Intent>());
    /**
     * Static so the static entry points and every service instance share one executor; null until
     * startBackgroundIsolate or onCreate creates it.
     */
    private static BackgroundExecutor backgroundExecutor;

    public static void enqueueMessage(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, MessagingBackgroundService.class, JOB_ID, intent);
    }

    public static void flushPendingIntents() {
        Logger.INSTANCE.info(TAG, "MessagingBackgroundService started!");
        // Iterating a synchronizedList needs its lock held, and onHandleWork adds under this same
        // lock, so no intent can be added between the loop and clear() and then be lost.
        synchronized (pendingIntents) {
            for (Intent intent : pendingIntents) {
                // A null latch is passed because no worker thread is blocked waiting on these
                // replayed intents.
                backgroundExecutor.executeMessage(intent, null);
            }
            pendingIntents.clear();
        }
    }

    public static void setCallbackHandle(long handle) {
        BackgroundExecutor.setCallbackHandle(handle);
    }

    public static void setMessageCallback(CallbackRegistry.MessageCallback callback){
        BackgroundExecutor.setMessageCallback(callback);
    }

    public static void setBackgroundHandle(long handle) {
        BackgroundExecutor.setBackgroundHandle(handle);
    }

    public static void startBackgroundIsolate(long callbackHandle, DartCallback dartCallback) {
        // If onCreate already created the executor, this returns without starting an isolate on
        // it.
        if (backgroundExecutor != null) {
            Logger.INSTANCE.info(TAG, "Attempted to start a duplicate background isolate. Returning...");
            return;
        }
        backgroundExecutor = new BackgroundExecutor();
        backgroundExecutor.startBackgroundIsolate(callbackHandle, dartCallback);

    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        Logger.INSTANCE.info(TAG, "onHandleWork");
        // Without a registered handler the intent is discarded, not queued.
        if (!backgroundExecutor.hasBackgroundHandler()) {
            Logger.INSTANCE.info(TAG, "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.");
            return;
        }
        synchronized (pendingIntents) {
            // The started check and the add happen under one lock with flushPendingIntents, so an
            // intent is either replayed by the flush or executed directly below, not neither.
            if (backgroundExecutor.isNotStarted()) {
                Logger.INSTANCE.info(TAG, "Service has not yet started, messages will be queued.");
                pendingIntents.add(intent);
                return;
            }
        }
        // Run the message on the main thread and block this worker until it has been handled
        final CountDownLatch latch = new CountDownLatch(1);
        new Handler(getMainLooper())
                .post(
                        () -> {
                            backgroundExecutor.executeMessage(intent, latch);
                        });
        try {
            // Keeps this work item open until executeMessage counts the latch down; an interrupt
            // is only logged and the item then ends.
            latch.await();
        } catch (InterruptedException ex) {
            Logger.INSTANCE.infoFormat(TAG, "Exception waiting to execute Dart callback", ex);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.INSTANCE.info(TAG, "onCreate");
        // Sets the application context before the executor is created or attached.
        AppContext.init(getApplicationContext());
        if (backgroundExecutor == null) {
            backgroundExecutor = new BackgroundExecutor();
        }
        // Runs on every service creation, whether the executor is new or was made earlier by
        // startBackgroundIsolate.
        backgroundExecutor.attachIsolate();
    }
}
