// Stand-in for HMS Push's HmsMessageService (com.huawei.hms:push, a push service that can't be had
// here): the service HMS starts with com.huawei.push.action.MESSAGING_EVENT. Whoever plays HMS calls
// its callbacks; here they do nothing.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception exception) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String messageId) {
    }

    public void onMessageDelivered(String messageId, Exception exception) {
    }

    public void onSendError(String messageId, Exception exception) {
    }
}
