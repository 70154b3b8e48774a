/*
 * Bridges the push method channel. Attaching to an engine creates the channel, makes this plugin
 * its handler and gives the channel to EventSender; detaching takes it back from EventSender. A
 * call either starts the Dart background isolate or goes to a XiaomiPushPlugin helper, which
 * receives the result and answers it itself.
 */
package com.dorratro.core.plugin.push_message_analytic;

import androidx.annotation.NonNull;

import app.floatwindow.EventSender;
import app.floatwindow.XiaomiPushPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The push module's channel: answers the Xiaomi push methods, takes the background handler's
 * handles from Dart for MessagingBackgroundService, and carries EventSender's events to Dart.
 */
public class PushMessageAnalyticPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "com.dorratro/push_message_analytic";
    // {callbackHandle: the Dart function started in the background, backgroundHandle: the Dart
    // function each message is handed to}
    public static final String START_BACKGROUND_ISOLATE = "startBackgroundIsolate";

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
        EventSender.setChannel(channel);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Only EventSender's reference is cleared; the channel's method call handler stays set.
        EventSender.setChannel(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case START_BACKGROUND_ISOLATE:
                // The handles are read through Number because the codec sends a Dart int as
                // Integer or Long, depending on its size. A missing argument gives null, and
                // longValue then throws.
                long callbackHandle = ((Number) call.argument("callbackHandle")).longValue();
                // Both handles are stored before the isolate starts; the callback handle is also
                // passed straight to startBackgroundIsolate.
                MessagingBackgroundService.setCallbackHandle(callbackHandle);
                MessagingBackgroundService.setBackgroundHandle(((Number) call.argument("backgroundHandle")).longValue());
                MessagingBackgroundService.startBackgroundIsolate(callbackHandle, null);
                // Dart is answered with null after startBackgroundIsolate returns.
                result.success(null);
                break;
            case XiaomiPushPlugin.XM_GET_REGID:
                XiaomiPushPlugin.getRegId(result);
                break;
            case XiaomiPushPlugin.XM_SET_ALIAS:
                XiaomiPushPlugin.setAlias(call, result);
                break;
            case XiaomiPushPlugin.XM_UNSET_ALIAS:
                XiaomiPushPlugin.unsetAlias(call, result);
                break;
            case XiaomiPushPlugin.XM_SET_USER_ACCOUNT:
                XiaomiPushPlugin.setUserAccount(call, result);
                break;
            case XiaomiPushPlugin.XM_UNSET_USER_ACCOUNT:
                XiaomiPushPlugin.unsetUserAccount(call, result);
                break;
            case XiaomiPushPlugin.XM_GET_ALL_USER_ACCOUNT:
                XiaomiPushPlugin.getAllUserAccount(result);
                break;
            case XiaomiPushPlugin.XM_GET_ALL_TOPIC:
                XiaomiPushPlugin.getAllTopic(result);
                break;
            case XiaomiPushPlugin.XM_GET_ALL_ALIAS:
                XiaomiPushPlugin.getAllAlias(result);
                break;
            case XiaomiPushPlugin.XM_SUBSCRIBE:
                XiaomiPushPlugin.subscribe(call, result);
                break;
            case XiaomiPushPlugin.XM_UNSUBSCRIBE:
                XiaomiPushPlugin.unsubscribe(call, result);
                break;
            case XiaomiPushPlugin.XM_IS_XIAOMI_DEVICE:
                XiaomiPushPlugin.isXiaomiDevice(result);
                break;
            default:
                // Any other method name is reported as not implemented, so the Dart call fails
                // with a MissingPluginException.
                result.notImplemented();
        }
    }
}
