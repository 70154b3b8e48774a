/*
 * Turns a Firebase message broadcast into an intent for MessagingBackgroundService, dropping
 * messages from any other sender and tagging the intent with source 1, a message type and whether
 * MainActivity is in the foreground.
 */
package com.dorratro.core.plugin.push_message_analytic.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.dorratro.core.plugin.push_message_analytic.MessagingBackgroundService;

import app.floatwindow.AppContext;
import app.floatwindow.Logger;
import app.floatwindow.PushHelper;

public class TTFirebaseMessagingReceiver extends BroadcastReceiver {
  private static final String TAG = "PMA-FirebaseMessagingReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.INSTANCE.info(TAG, "broadcast received for message");
    // Only sets the application context if nothing has set it yet.
    if (AppContext.getContext() == null) {
      AppContext.init(context.getApplicationContext());
    }
    RemoteMessage message = new RemoteMessage(intent.getExtras());

    // The literal comes first so a null getFrom() gives false and the message is dropped rather
    // than throwing.
    if (!"YOUR_FCM_SENDER_ID".equals(message.getFrom())) {
      Logger.INSTANCE.info(TAG, "not my prj");
      return;
    }

    Intent createIntent = new Intent(context, MessagingBackgroundService.class);
    createIntent.putExtra("notification", message);
    createIntent.putExtra("msg_from", 1);
    // A message with no notification payload gets msg_type 2; one with a notification gets 1.
    if (message.getNotification() == null) {
      createIntent.putExtra("msg_type", 2);
    } else {
      createIntent.putExtra("msg_type", 1);
    }
    String packageName = context.getApplicationContext().getPackageName();
    // life_status is 1 when PushHelper reports MainActivity in the foreground, otherwise 2.
    if (PushHelper.isAppInForeground(context.getApplicationContext(), packageName,
                                         packageName + ".MainActivity")) {
      createIntent.putExtra("life_status", 1);
    } else {
      createIntent.putExtra("life_status", 2);
    }
    MessagingBackgroundService.enqueueMessage(context, createIntent);
  }
}
