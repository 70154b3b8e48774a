/*
 * Starts the app so that the push channel can accept a background-isolate start, then feeds MiPush
 * pass-through messages to MessagingBackgroundService as enqueued work. Messages that arrive
 * before the background side calls "initialized" must wait, then be delivered in order ahead of
 * later ones. Once the callback handle is reset to 0, further messages are dropped. A registered
 * Java callback receives the background DartExecutor and answers calls on the background channel.
 */
package com.dorratro.core.plugin.push_message_analytic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.EnqueuedWork;

import app.floatwindow.BackgroundExecutor;
import app.floatwindow.FlutterEngineViewManager;
import com.quyue.ttchat.pro.MainActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.view.FlutterCallbackInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MessagingBackgroundService and the Dart background handler that Dart registers through the push
 * channel. The only test that starts the service's (process-wide) background executor.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A MiPush pass-through message, as the work its receiver enqueues. */
    private Intent work(String content) {
        // EnqueuedWork.of captures the work enqueued for the service class, so the intent produced
        // by the broadcast can be read back.
        EnqueuedWork work = EnqueuedWork.of(app, MessagingBackgroundService.class);
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_EVENT, PushMessageReceiver.EVENT_PASS_THROUGH)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        // Idling delivers the broadcast, so its receiver has enqueued the work before the intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return work.intents.get(0);
    }

    /** Runs the work on a worker thread, as the job scheduler does, while the main thread runs. */
    private static void handle(MessagingBackgroundService service, Intent work) throws InterruptedException {
        // Idling the main looper between short joins lets anything the handler posts to the main
        // thread run; a plain join would keep the looper from advancing.
        Thread worker = new Thread(() -> service.onHandleWork(work));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
    }

    @Test
    public void messagesWaitForTheBackgroundHandlerThenAllReachIt() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineViewManager.INSTANCE.getEngine(FlutterEngineViewManager.MAIN_ENGINE_ID).getDartExecutor();
        List<Object> handled = new ArrayList<>();
        DartExecutor[] background = new DartExecutor[1];
        // The returned handle goes to Dart as callbackHandle; the callback keeps the background
        // executor and records each call on the background channel.
        long dispatcher = FlutterCallbackInformation.registerCallback("backgroundDispatcher", executor -> {
            background[0] = executor;
            executor.setDartMethodCallHandler(BackgroundExecutor.BACKGROUND_CHANNEL, (call, result) -> {
                Map<String, Object> message = call.argument("message");
                // Each record reads "backgroundHandle msg_from content", for example "77 3 first".
                handled.add(call.argument("backgroundHandle") + " " + message.get("msg_from") + " "
                        + ((Map<?, ?>) message.get("notification")).get("content"));
                result.success(null);
            });
        });
        Map<String, Object> handles = new HashMap<>();
        handles.put("callbackHandle", dispatcher);
        // 77 is echoed back in every handled call as backgroundHandle.
        handles.put("backgroundHandle", 77L);
        dart.invokePlatformMethod(PushMessageAnalyticPlugin.CHANNEL,
                PushMessageAnalyticPlugin.START_BACKGROUND_ISOLATE, handles, null);

        MessagingBackgroundService service = Robolectric.buildService(MessagingBackgroundService.class).create().get();
        handle(service, work("first"));
        handle(service, work("second"));
        // Both messages are still held, because the background side has not yet reported
        // "initialized".
        assertEquals(0, handled.size());
        // Reporting "initialized" releases the held messages, so they reach the handler before the
        // third.
        background[0].invokePlatformMethod(BackgroundExecutor.BACKGROUND_CHANNEL, "initialized", null, null);
        handle(service, work("third"));
        assertEquals("[77 3 first, 77 3 second, 77 3 third]", handled.toString());

        // Without a registered handler a message is dropped.
        MessagingBackgroundService.setCallbackHandle(0);
        handle(service, work("fourth"));
        assertEquals(3, handled.size());
    }
}
