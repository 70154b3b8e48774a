/*
 * Starts MainActivity before each test so the main Flutter engine exists. It captures every call
 * sent on the push channel and all work enqueued for MessagingBackgroundService. Push input then
 * arrives the way each provider delivers it: FCM broadcasts, direct calls on HWPushService, and
 * MiPush receiver broadcasts. The assertions check the method names and arguments that reach Dart,
 * and the msg_from, msg_type and life_status extras on each work intent. The last test calls the
 * Xiaomi push methods over the channel and reads their replies.
 */
package com.dorratro.core.plugin.push_message_analytic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.EnqueuedWork;

import app.floatwindow.AppContext;
import app.floatwindow.FlutterEngineViewManager;
import app.floatwindow.XiaomiPushPlugin;
import com.dorratro.core.plugin.push_message_analytic.hw.HWPushService;
import com.huawei.hms.push.BaseException;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.push.SendException;
import com.quyue.ttchat.pro.DartReply;
import com.quyue.ttchat.pro.MainActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * Push messages from FCM, HMS and MiPush, from the app's start: the events that reach Dart on the
 * push channel and the work they become for MessagingBackgroundService; the Xiaomi push methods.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private DartExecutor dart;
    /**
     * Collects every call on the push channel in arrival order; the handler never replies.
     */
    private final List<MethodCall> events = new ArrayList<>();
    private EnqueuedWork work;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        dart = FlutterEngineViewManager.INSTANCE.getEngine(FlutterEngineViewManager.MAIN_ENGINE_ID).getDartExecutor();
        dart.setDartMethodCallHandler(PushMessageAnalyticPlugin.CHANNEL, (call, result) -> events.add(call));
        // Captured after the activity is set up, so only work caused by the test itself is
        // counted.
        work = EnqueuedWork.of(app, MessagingBackgroundService.class);
    }

    private void broadcast(Intent intent) {
        // Setting the package confines the broadcast to this app's receivers; idling then delivers
        // it before the caller asserts.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void miPush(String event, Serializable message) {
        broadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(PushMessageReceiver.EXTRA_EVENT, event).putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
    }

    private static String extras(Intent intent) {
        Bundle extras = intent.getExtras();
        // Compact "msg_from/msg_type/life_status" form; a missing extra shows as "null".
        return extras.get("msg_from") + "/" + extras.get("msg_type") + "/" + extras.get("life_status");
    }

    @Test
    public void fcmMessagesFromTheSenderBecomeWork() {
        // From the expected sender and carrying notification fields; this becomes the first work
        // item.
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "YOUR_FCM_SENDER_ID")
                .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Hi"));
        // A different sender id, so no work may come of it; only two intents are expected in
        // total.
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234567890"));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // Making MainActivity the top task changes the third message's life_status from 2, as on
        // the first, to 1.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "YOUR_FCM_SENDER_ID")
                .putExtra("google.message_id", "m-2"));

        assertEquals(2, work.intents.size());
        assertEquals("1/1/2", extras(work.intents.get(0)));
        // The work intent also carries the original message under "notification", with its title
        // intact.
        com.google.firebase.messaging.RemoteMessage first = work.intents.get(0).getParcelableExtra("notification");
        assertEquals("Hi", first.getNotification().getTitle());
        assertEquals("1/2/1", extras(work.intents.get(1)));
    }

    @Test
    public void hmsEventsReachDartAndMessagesBecomeWork() {
        // The service methods are called directly, as the push SDK would call them.
        HWPushService service = Robolectric.buildService(HWPushService.class).create().get();
        service.onNewToken("token-1");
        service.onTokenError(new BaseException(907122030));
        service.onMessageSent("up-1");
        service.onMessageDelivered("up-1", new BaseException(0));
        service.onSendError("up-2", new SendException(907122043));
        Bundle bundle = new Bundle();
        bundle.putString("msgId", "m-1");
        // The data string is parsed into a map, shown below as {room=42}.
        bundle.putString("data", "{\"room\":\"42\"}");
        service.onMessageReceived(new RemoteMessage(bundle));

        List<String> names = new ArrayList<>();
        for (MethodCall event : events) {
            names.add(event.method);
        }
        assertEquals(Arrays.asList("hw_new_token", "hw_token_error", "hw_message_sent", "hw_message_delivered",
                "hw_message_send_error", "hw_message_received"), names);
        assertEquals("token-1", events.get(0).arguments);
        // Errors reach Dart as a map whose "code" is the exception's code.
        assertEquals(907122030, events.get(1).<Map<?, ?>>arguments().get("code"));
        assertEquals(0, ((Map<?, ?>) events.get(3).argument("err")).get("code"));
        assertEquals("up-2", events.get(4).argument("id"));
        assertEquals("{room=42}", events.get(5).argument("dataOfMap").toString());
        // Of all the events above, only the received message becomes work; token and send events
        // go to Dart alone.
        assertEquals(1, work.intents.size());
        assertEquals("2/2/2", extras(work.intents.get(0)));
    }

    @Test
    public void miPushMessagesReachDartAndWorkAndAClickOpensTheApp() {
        MiPushMessage message = new MiPushMessage();
        message.setMessageId("x-1");
        message.setContent("hello");
        message.setExtra(Collections.singletonMap("room", "42"));
        miPush(PushMessageReceiver.EVENT_PASS_THROUGH, message);
        miPush(PushMessageReceiver.EVENT_ARRIVED, message);
        miPush(PushMessageReceiver.EVENT_CLICKED, message);

        // Only the pass-through event reaches Dart; the arrived and clicked events do not.
        assertEquals(1, events.size());
        assertEquals("onReceivePassThroughMessage", events.get(0).method);
        assertEquals("hello", events.get(0).argument("content"));
        assertEquals("3/2/2", extras(work.intents.get(0)));
        // The pass-through and arrived events become work with different extras, and the click
        // adds no work item.
        assertEquals("3/1/null", extras(work.intents.get(1)));
        // The click starts an activity with PUSH_ACTION, copying the message's extra map into
        // intent extras.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(XiaomiPushPlugin.PUSH_ACTION, opened.getAction());
        assertEquals("42", opened.getStringExtra("room"));
        // The manifest resolves that intent to MainActivity.
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        // MainActivity launched with that intent keeps its action.
        assertEquals(XiaomiPushPlugin.PUSH_ACTION, activity.getIntent().getAction());
    }

    /**
     * Returns the success value as text, or otherwise the reply string that DartReply recorded.
     */
    private String call(String method, String key, String value) {
        DartReply reply = new DartReply();
        dart.invokePlatformMethod(PushMessageAnalyticPlugin.CHANNEL, method,
                key == null ? null : Collections.singletonMap(key, value), reply);
        return "success".equals(reply.reply) ? String.valueOf(reply.value) : reply.reply;
    }

    @Test
    public void xiaomiPushMethodsAnswerFromMiPush() {
        assertEquals("null", call(XiaomiPushPlugin.XM_SET_ALIAS, "alias", "a-1"));
        assertEquals("null", call(XiaomiPushPlugin.XM_SET_ALIAS, "alias", "a-2"));
        // Unsetting a-1 leaves only a-2 in the alias list.
        call(XiaomiPushPlugin.XM_UNSET_ALIAS, "alias", "a-1");
        assertEquals("[a-2]", call(XiaomiPushPlugin.XM_GET_ALL_ALIAS, null, null));
        call(XiaomiPushPlugin.XM_SUBSCRIBE, "topic", "news");
        assertEquals("[news]", call(XiaomiPushPlugin.XM_GET_ALL_TOPIC, null, null));
        call(XiaomiPushPlugin.XM_SET_USER_ACCOUNT, "userAccount", "u-1");
        assertEquals("[u-1]", call(XiaomiPushPlugin.XM_GET_ALL_USER_ACCOUNT, null, null));
        // The regId is empty until a register command result arrives.
        assertEquals("", call(XiaomiPushPlugin.XM_GET_REGID, null, null));
        // A register command result delivered through the receiver supplies the regId read back on
        // the next call.
        miPush(PushMessageReceiver.EVENT_COMMAND,
                new MiPushCommandMessage(MiPushClient.COMMAND_REGISTER, Collections.singletonList("reg-1"), 0));
        assertEquals("reg-1", call(XiaomiPushPlugin.XM_GET_REGID, null, null));
        assertEquals("false", call(XiaomiPushPlugin.XM_IS_XIAOMI_DEVICE, null, null));
        // Whether this counts as a Xiaomi device is decided from the build's manufacturer.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals("true", call(XiaomiPushPlugin.XM_IS_XIAOMI_DEVICE, null, null));
        // XM_INIT is not answered on this channel.
        assertEquals("notImplemented", call(XiaomiPushPlugin.XM_INIT, null, null));

        // With no context, the alias query fails with an error reply; the context is restored in
        // finally because AppContext is static state shared by all tests.
        AppContext.init(null);
        try {
            assertEquals("error error Context is NULL,Please set it first!", call(XiaomiPushPlugin.XM_GET_ALL_ALIAS, null, null));
        } finally {
            AppContext.init(app);
        }
    }
}
