/*
 * Each instance drives at most one background FlutterEngine. Handles are stored first through the
 * static setters. attachIsolate or startBackgroundIsolate creates the engine and the channel this
 * object listens on. Dart's initialized call sets started and flushes the intents held by
 * MessagingBackgroundService. executeMessage then turns each intent's extras into a map and sends
 * it over that channel.
 */
package app.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorratro.core.plugin.push_message_analytic.MessagingBackgroundService;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor.DartCallback;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterCallbackInformation;

/**
 * Runs the Dart background handler of push messages on a background engine. The Dart function
 * registered under the callback handle starts there, calls "initialized" on the background channel
 * once it listens, and is then handed each message with the background handle (the Dart function
 * that handles it). Both handles are kept in preferences, so a later service can start it again.
 */
public class BackgroundExecutor implements MethodChannel.MethodCallHandler {
    private static final String TAG = "PMA-BackgroundExecutor";
    public static final String BACKGROUND_CHANNEL = "com.dorratro/push_message_analytic_background";
    private static final String PREFERENCES = "push_message_analytic";
    private static final String CALLBACK_HANDLE = "callback_handle";
    private static final String BACKGROUND_HANDLE = "background_handle";
    /**
     * Static, so the last callback set serves every instance; null means messages go only to Dart.
     */
    private static CallbackRegistry.MessageCallback messageCallback;

    /**
     * True only after Dart calls initialized, not when the engine is made, so isNotStarted also
     * covers the time Dart is still starting.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Assigned only in startBackgroundIsolate and never reset, so an instance starts at most one
     * engine.
     */
    private FlutterEngine backgroundEngine;
    private MethodChannel backgroundChannel;

    private static SharedPreferences preferences() {
        // Needs AppContext to be set, since it goes through getContext.
        return AppContext.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void setCallbackHandle(long handle) {
        preferences().edit().putLong(CALLBACK_HANDLE, handle).apply();
    }

    public static void setBackgroundHandle(long handle) {
        preferences().edit().putLong(BACKGROUND_HANDLE, handle).apply();
    }

    public static void setMessageCallback(CallbackRegistry.MessageCallback callback) {
        messageCallback = callback;
    }

    public boolean hasBackgroundHandler() {
        // Zero marks an unset handle, so a stored zero counts as no handler.
        return preferences().getLong(CALLBACK_HANDLE, 0) != 0;
    }

    public boolean isNotStarted() {
        return !started.get();
    }

    /**
     * Starts the background handler of the kept callback handle, if there is one and it isn't
     * running.
     */
    public void attachIsolate() {
        long handle = preferences().getLong(CALLBACK_HANDLE, 0);
        if (handle != 0) {
            startBackgroundIsolate(handle, null);
        }
    }

    /**
     * Runs the Dart function on a new background engine: the given one, else the one registered
     * under the callback handle.
     */
    public void startBackgroundIsolate(long callbackHandle, DartCallback dartCallback) {
        // A second start returns here, and the dartCallback passed with it is ignored.
        if (backgroundEngine != null) {
            Logger.INSTANCE.info(TAG, "background isolate already running");
            return;
        }
        Context context = AppContext.getContext();
        if (dartCallback == null) {
            FlutterCallbackInformation callback = FlutterCallbackInformation.lookupCallbackInformation(callbackHandle);
            // The handle has no registered Dart function, so no engine is made.
            if (callback == null) {
                Logger.INSTANCE.error(TAG, "no Dart function for callback handle " + callbackHandle);
                return;
            }
            dartCallback = new DartCallback(context.getAssets(), "flutter_assets", callback);
        }
        // No Dart VM arguments are passed, and false keeps plugins from being registered on this
        // engine automatically.
        backgroundEngine = new FlutterEngine(context, null, false);
        backgroundChannel = new MethodChannel(backgroundEngine.getDartExecutor(), BACKGROUND_CHANNEL);
        // The handler is set before the Dart code runs, so an early initialized call is not
        // missed.
        backgroundChannel.setMethodCallHandler(this);
        backgroundEngine.getDartExecutor().executeDartCallback(dartCallback);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("initialized".equals(call.method)) {
            // Set before the flush, so code reached from the flush already sees the executor as
            // started.
            started.set(true);
            MessagingBackgroundService.flushPendingIntents();
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Hands the intent's message to the Dart background handler; the latch, if any, is counted
     * down once it has answered.
     */
    public void executeMessage(Intent intent, final CountDownLatch latch) {
        MethodChannel.Result result = null;
        if (latch != null) {
            // Every outcome counts down, so a thread waiting on the latch is released even when
            // Dart fails or lacks the method; without a latch, the call's result is ignored.
            result = new MethodChannel.Result() {
                @Override
                public void success(Object answer) {
                    latch.countDown();
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    Logger.INSTANCE.error(TAG, "background handler failed: " + errorMessage);
                    latch.countDown();
                }

                @Override
                public void notImplemented() {
                    latch.countDown();
                }
            };
        }
        Map<String, Object> message = toMap(intent.getExtras());
        if (messageCallback != null) {
            // The callback gets the same map that is sent to Dart next, so any changes it makes
            // reach Dart too.
            messageCallback.onMessage(message);
        }
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("backgroundHandle", preferences().getLong(BACKGROUND_HANDLE, 0));
        arguments.put("message", message);
        // backgroundChannel exists only after startBackgroundIsolate has made an engine on this
        // instance.
        backgroundChannel.invokeMethod("onBackgroundMessage", arguments, result);
    }

    // The intent's extras (msg_from, msg_type, life_status), with its push service's message as a map
    private static Map<String, Object> toMap(Bundle extras) {
        Map<String, Object> map = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Push SDK message objects become maps because the channel's standard codec carries
            // only plain types such as maps, strings and numbers; other extras pass through
            // unchanged.
            if (value instanceof MiPushMessage) {
                value = XMMessageMapper.toMap((MiPushMessage) value);
            } else if (value instanceof com.huawei.hms.push.RemoteMessage) {
                value = RemoteMessageMapper.toMap((com.huawei.hms.push.RemoteMessage) value);
            } else if (value instanceof com.google.firebase.messaging.RemoteMessage) {
                com.google.firebase.messaging.RemoteMessage fcm = (com.google.firebase.messaging.RemoteMessage) value;
                Map<String, Object> fcmMap = new HashMap<>();
                fcmMap.put("from", fcm.getFrom());
                fcmMap.put("messageId", fcm.getMessageId());
                // Copied into a HashMap so that a plain map is sent.
                fcmMap.put("data", new HashMap<>(fcm.getData()));
                value = fcmMap;
            }
            map.put(key, value);
        }
        return map;
    }
}
