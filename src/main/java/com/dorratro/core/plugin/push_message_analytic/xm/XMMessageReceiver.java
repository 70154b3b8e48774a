package com.dorratro.core.plugin.push_message_analytic.xm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorratro.core.plugin.push_message_analytic.MessagingBackgroundService;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Arrays;
import java.util.Map;

import app.floatwindow.EventSender;
import app.floatwindow.PushHelper;
import app.floatwindow.XMMessageMapper;
import app.floatwindow.XiaomiPushPlugin;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

@Metadata(
    bv = {1, 0, 3},
    d1 = {"\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0011\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0 \u00182\u00020\u0001:\u0001\u0015B\u0007\u00a2\u0006\u0004\b\u0019\u0010\u001aJ\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0002\u00a2\u0006\u0004\b\u0007\u0010\bJ\u001f\u0010\r\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\u000bH\u0016\u00a2\u0006\u0004\b\r\u0010\u000eJ'\u0010\u0011\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\t2\u000e\u0010\u0010\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00020\u000fH\u0016\u00a2\u0006\u0004\b\u0011\u0010\u0012J\u001f\u0010\u0013\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\u000bH\u0016\u00a2\u0006\u0004\b\u0013\u0010\u000eJ\u001f\u0010\u0015\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\u0014H\u0016\u00a2\u0006\u0004\b\u0015\u0010\u0016J\u001f\u0010\u0017\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\u0014H\u0016\u00a2\u0006\u0004\b\u0017\u0010\u0016J\u001f\u0010\u0018\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\u000bH\u0016\u00a2\u0006\u0004\b\u0018\u0010\u000e\u00a8\u0006\u001b"},
    d2 = {"Lcom/dorratro/core/plugin/push_message_analytic/xm/XMMessageReceiver;", "Lcom/xiaomi/mipush/sdk/PushMessageReceiver;", "", "name", "", "data", "Lr/a/f/fd9;", "h", "(Ljava/lang/String;Ljava/lang/Object;)V", "Landroid/content/Context;", "context", "Lr/a/f/tz6;", "message", "c", "(Landroid/content/Context;Lr/a/f/tz6;)V", "", "p1", "g", "(Landroid/content/Context;[Ljava/lang/String;)V", "e", "Lr/a/f/sz6;", "a", "(Landroid/content/Context;Lr/a/f/sz6;)V", "f", "b", "<init>", "()V", "push_message_analytic_release"},
    k = 1,
    mv = {1, 1, 15}
)
public final class XMMessageReceiver extends PushMessageReceiver {
    public static final XMMessageReceiver.Companion Companion = new XMMessageReceiver.Companion(null);
    @NotNull
    public static final String TAG = "PMA-XMMessageReceiver";

    // Hands the event to EventSender through PushHelper.runOnMainThread
    private final void postEvent(final String name, final Object data) {
        PushHelper.runOnMainThread(() -> EventSender.send(name, data));
    }

    @Override
    public void onCommandResult(@NotNull Context context, @NotNull MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        Log.i(TAG, "onCommandResult:" + message);
    }

    @Override
    public void onNotificationMessageArrived(@NotNull Context context, @NotNull MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        Log.i(TAG, "onNotificationMessageArrived:" + message);
        Intent createIntent = new Intent(context, MessagingBackgroundService.class);
        createIntent.putExtra("notification", message);
        createIntent.putExtra("msg_from", 3);
        createIntent.putExtra("msg_type", 1);
        MessagingBackgroundService.enqueueMessage(context, createIntent);
    }

    @Override
    public void onNotificationMessageClicked(@NotNull Context context, @NotNull MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        Log.i(TAG, "onNotificationMessageClicked:" + message);

        Map<String,String> extras = message.getExtra();
        Intent launchIntent = new Intent();
        launchIntent.setAction(XiaomiPushPlugin.PUSH_ACTION);
        for(String key: extras.keySet()){
            String v = extras.get(key);
            if(v != null){
                launchIntent.putExtra(key, v);
            }
        }
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    @Override
    public void onReceivePassThroughMessage(@NotNull Context context, @NotNull MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        Log.i(TAG, "onReceivePassThroughMessage:" + message);
        Map<String, Object> map = XMMessageMapper.toMap(message);
        this.postEvent("onReceivePassThroughMessage", map);
        Intent createIntent = new Intent(context, MessagingBackgroundService.class);
        createIntent.putExtra("notification", message);
        createIntent.putExtra("msg_from", 3);
        createIntent.putExtra("msg_type", 2);
        Context applicationContext = context.getApplicationContext();
        String packageName = applicationContext.getPackageName();
        if (PushHelper.isAppInForeground(applicationContext, packageName, packageName + ".MainActivity")) {
            createIntent.putExtra("life_status", 1);
        } else {
            createIntent.putExtra("life_status", 2);
        }
        MessagingBackgroundService.enqueueMessage(context, createIntent);
    }

    @Override
    public void onReceiveRegisterResult(@NotNull Context context, @NotNull MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        Log.i(TAG, "onReceiveRegisterResult:" + message);
    }

    @Override
    public void onRequirePermissions(@NotNull Context context, @NotNull String[] permissions) {
        super.onRequirePermissions(context, permissions);
        Log.i(TAG, "onRequirePermissions:" + Arrays.toString(permissions));
    }

    @Metadata(
        bv = {1, 0, 3},
        d1 = {"\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007"},
        d2 = {"com/dorratro/core/plugin/push_message_analytic/xm/XMMessageReceiver$a", "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "push_message_analytic_release"},
        k = 1,
        mv = {1, 1, 15}
    )
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
