/*
 * Collects one MethodChannel answer. reply stays null until one of the three callbacks runs and
 * then names the outcome; value is set only on success.
 */
package com.quyue.ttchat.pro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/**
 * The reply to one call from the Dart side, once it has come.
 */
public class DartReply implements MethodChannel.Result {
    public Object value;
    public String reply;

    @Override
    public void success(Object result) {
        value = result;
        reply = "success";
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        reply = "error " + errorCode + " " + errorMessage;
    }

    @Override
    public void notImplemented() {
        reply = "notImplemented";
    }

    /**
     * Runs the main looper until the reply has come, five seconds at most.
     */
    public DartReply await() throws InterruptedException {
        // The loop ends as soon as any answer sets reply. On a timeout reply is still null, so
        // callers must check it.
        for (int i = 0; i < 100 && reply == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return this;
    }
}
