/*
 * Performs the check that DragTouchListener schedules 200 ms after a press on the float window. It
 * reads and updates the listener's state through static accessors. The check gives up if the
 * finger is up or a drag is already under way. Otherwise it starts a drag if the window has moved
 * past the threshold since the press, or clears dragging when no current tag exists.
 */
package app.floatwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rennonix.ga.fw.sdk.service.FloatWindowManager;

public class LongPressHandler extends Handler {
    private static final String TAG = "float-window-FloatSDKV2";
    private static final int MSG_LONG_PRESS = 0xFC;
    public final DragTouchListener owner;

    public LongPressHandler(DragTouchListener dragListener, Looper looper) {
        super(looper);
        this.owner = dragListener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message values are ignored, so only the listener's scheduled message triggers the
        // check.
        if (msg.what == MSG_LONG_PRESS) {
            if (!DragTouchListener.isPressed(owner)) {
                // not pressed any more
                return;
            }

            if (DragTouchListener.isDragging(owner)) {
                // already dragging
                return;
            }

            int curX = FloatWindowController.getWindowXValue(owner.controller);
            int curY = FloatWindowController.getWindowYValue(owner.controller);
            // Compares window positions, the current one against the one recorded at the press,
            // not finger positions.
            if (DragTouchListener.callIsBeyondThreshold(owner, curX, curY,
                    DragTouchListener.getDownRawX(owner),
                    DragTouchListener.getDownRawY(owner))) {
                FloatWindowManager.Logger.debug(TAG, "showDragging in checkLongClickHandler");
                DragTouchListener.setDragging(owner, true);
                FloatWindowController.callUpdateViewsVisibility(owner.controller);
                return;
            }

            if (FloatWindowController.getCurrentTag(owner.controller) == null || FloatWindowController.getCurrentTag(owner.controller).length() <= 0
                    || DragTouchListener.isMovingFloat(owner)) {
                FloatWindowManager.Logger.debug(TAG, "isDragging = false in checkLongClickHandler");
                DragTouchListener.setDragging(owner, false);
                return;
            }

            // Only logs. A long-press move starts only in DragTouchListener's move handling.
            if (DragTouchListener.callIsLongPressTimeout(owner)) {
                FloatWindowManager.Logger.debug(TAG, "startLongPress in checkLongClickHandler");
            }
        }
    }
}
