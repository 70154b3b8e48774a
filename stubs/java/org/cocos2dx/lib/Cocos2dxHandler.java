// Stand-in for the Cocos2d-x engine's Cocos2dxHandler (org.cocos2dx.lib, the app's fork of the engine,
// can't be had): shows the engine's dialog messages on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Cocos2dxHandler extends Handler {
    public static final int HANDLER_SHOW_DIALOG = 1;
    private final Activity activity;

    public Cocos2dxHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == HANDLER_SHOW_DIALOG && msg.obj instanceof DialogMessage) {
            DialogMessage dialogMessage = (DialogMessage) msg.obj;
            new AlertDialog.Builder(activity)
                    .setTitle(dialogMessage.title)
                    .setMessage(dialogMessage.message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    public static class DialogMessage {
        public final String title;
        public final String message;

        public DialogMessage(String title, String message) {
            this.title = title;
            this.message = message;
        }
    }
}
