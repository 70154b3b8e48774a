/*
 * Receives HMS push callbacks, reports each as a named event through EventSender and forwards
 * received messages to MessagingBackgroundService. Token, send and delivery callbacks only log and
 * emit events; error payloads are maps of an error code and message, nested under "err" beside the
 * message id where one exists. onMessageReceived optionally logs the full message and emits a
 * mapped copy, then always enqueues an intent tagged with source 2, type 2 and the app's
 * foreground state.
 */
package com.dorratro.core.plugin.push_message_analytic.hw;

import android.content.Intent;

import com.huawei.hms.push.BaseException;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.push.SendException;
import com.dorratro.core.plugin.push_message_analytic.MessagingBackgroundService;

import java.util.HashMap;
import java.util.Map;

import app.floatwindow.AppContext;
import app.floatwindow.EventSender;
import app.floatwindow.Logger;
import app.floatwindow.PushHelper;
import app.floatwindow.RemoteMessageMapper;

public class HWPushService extends HmsMessageService {
  private static final String TAG = "PMA-HW-HWPushService";

  @Override
  public void onCreate() {
    super.onCreate();
    Logger.INSTANCE.info(TAG, "onCreate");
    // Only sets the application context if nothing has set it yet.
    if (AppContext.getContext() == null) {
      AppContext.init(getApplicationContext());
    }
  }

  @Override
  public void onTokenError(Exception err) {
    super.onTokenError(err);
    // The error code is read through a BaseException cast; the description comes from the
    // exception's own message.
    BaseException baseException = (BaseException) err;
    Logger.INSTANCE.info(TAG, "onTokenError called, ErrCode:" + baseException.getErrorCode() +
                                       ", description:" + err.getMessage());
    // Capacity 2 with load factor 1 gives a resize threshold of 2, so the two entries fit without
    // rehashing.
    Map<String, Object> error = new HashMap<>(2, 1);
    error.put("code", baseException.getErrorCode());
    error.put("message", baseException.getMessage());
    EventSender.send("hw_token_error", error);
  }

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);
    Logger.INSTANCE.info(TAG, "received refresh token");
    // The token is sent as a plain string, not wrapped in a map.
    EventSender.send("hw_new_token", token);
  }

  @Override
  public void onMessageDelivered(String messageId, Exception exception) {
    super.onMessageDelivered(messageId, exception);
    BaseException baseException = (BaseException) exception;
    Logger.INSTANCE.info(TAG, "onSendError called, message id:" + messageId + ", ErrCode:" + baseException.getErrorCode() +
                                       ", description:" + exception.getMessage());
    Map<String, Object> err = new HashMap<>(2, 1);
    err.put("code", baseException.getErrorCode());
    err.put("message", baseException.getMessage());
    // The event payload nests the error map under "err" beside the message id.
    Map<String, Object> map = new HashMap<>(2, 1);
    map.put("id", messageId);
    map.put("err", err);
    EventSender.send("hw_message_delivered", map);
  }

  @Override
  public void onMessageSent(String messageId) {
    super.onMessageSent(messageId);
    Logger.INSTANCE.info(TAG, "onMessageSent called, Message id:" + messageId);
    EventSender.send("hw_message_sent", messageId);
  }

  @Override
  public void onSendError(String messageId, Exception exception) {
    super.onSendError(messageId, exception);
    // Send errors use SendException for the error code, unlike the BaseException cast in the other
    // two error callbacks.
    SendException sendException = (SendException) exception;
    Logger.INSTANCE.info(TAG, "onSendError called, message id:" + messageId + ", ErrCode:" +
                                                                sendException.getErrorCode() +
                                                        ", description:" + exception.getMessage());
    Map<String, Object> err = new HashMap<>(2, 1);
    err.put("code", sendException.getErrorCode());
    err.put("message", sendException.getMessage());
    Map<String, Object> map = new HashMap<>(2, 1);
    map.put("id", messageId);
    map.put("err", err);
    EventSender.send("hw_message_send_error", map);
  }

  @Override
  public void onMessageReceived(RemoteMessage message) {
    super.onMessageReceived(message);
    Logger.INSTANCE.info(TAG, "onMessageReceived is called");
    // A null message stops here, so it is neither reported nor enqueued.
    if (message == null) {
      Logger.INSTANCE.error(TAG, "Received message entity is null!");
      return;
    }
    // The detailed log and the hw_message_received event happen only when event reporting is
    // enabled; the enqueue below runs either way.
    if(PushHelper.isEventReportEnabled(this)) {
      Logger.INSTANCE.info(TAG, "getCollapseKey: " + message.getCollapseKey() + "\n getData: "
              + message.getData() + "\n getDataOfMap: " + message.getDataOfMap()
              + "\n getFrom: " + message.getFrom() + "\n getTo: " + message.getTo()
              + "\n getMessageId: " + message.getMessageId() + "\n getOriginalUrgency: "
              + message.getOriginalUrgency() + "\n getUrgency: " + message.getUrgency()
              + "\n getSendTime: " + message.getSentTime() + "\n getMessageType: "
              + message.getMessageType() + "\n getTtl: " + message.getTtl());
      EventSender.send("hw_message_received", RemoteMessageMapper.toMap(message));
    }

    Intent intent = new Intent(this, MessagingBackgroundService.class);
    intent.putExtra("notification", message);
    intent.putExtra("msg_from", 2);
    // msg_type is always 2 here, whereas the Firebase receiver picks 1 or 2 from the notification
    // payload.
    intent.putExtra("msg_type", 2);
    String packageName = getApplicationContext().getPackageName();
    if (PushHelper.isAppInForeground(getApplicationContext(), packageName,
                                         packageName + ".MainActivity")) {
      // life_status is 1 when PushHelper reports MainActivity in the foreground, otherwise 2.
      intent.putExtra("life_status", 1);
    } else {
      intent.putExtra("life_status", 2);
    }
    MessagingBackgroundService.enqueueMessage(this, intent);
  }
}
