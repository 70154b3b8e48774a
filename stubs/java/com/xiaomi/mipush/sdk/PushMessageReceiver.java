// Stand-in for MiPush's PushMessageReceiver (Xiaomi's MiPush SDK, a push service that can't be had
// here): the app's receiver of MiPush broadcasts. Whoever plays MiPush sends it a broadcast with the
// message in EXTRA_MESSAGE and what happened in EXTRA_EVENT; it hands the message to the matching
// callback. A successful register result keeps its first argument as the registration id.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onRequirePermissions is never called here, unlike MiPush, which calls it when the SDK needs
 * permissions granted; messages come only from whoever sends this broadcast, not from the MiPush
 * service.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE = "key_message";
    public static final String EXTRA_EVENT = "key_event";
    public static final String EVENT_PASS_THROUGH = "pass_through";
    public static final String EVENT_ARRIVED = "arrived";
    public static final String EVENT_CLICKED = "clicked";
    public static final String EVENT_COMMAND = "command";

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra(EXTRA_EVENT);
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (EVENT_COMMAND.equals(event)) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                if (command.getResultCode() == 0 && !command.getCommandArguments().isEmpty()) {
                    MiPushClient.keepRegId(context, command.getCommandArguments().get(0));
                }
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        } else if (EVENT_PASS_THROUGH.equals(event)) {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        } else if (EVENT_ARRIVED.equals(event)) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
        } else if (EVENT_CLICKED.equals(event)) {
            onNotificationMessageClicked(context, (MiPushMessage) message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
