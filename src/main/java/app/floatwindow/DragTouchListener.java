/*
 * Turns touches on the float window and its views into clicks, drags and long-press moves, and
 * passes each result to FloatWindowController. A press on floatLayout moves the views into the
 * full-screen root and starts a long-press timer on LongPressHandler. Moves past a distance
 * threshold become a drag, in which the views trail the finger. A press held past the delay
 * without moving, while a current tag exists, moves the window alone. Release either clicks, puts
 * the views back and saves the position, or animates a loose view back to where it started. State
 * lives in fields that persist between events, so every gesture must begin with ACTION_DOWN.
 */
package app.floatwindow;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.rennonix.ga.fw.sdk.service.FloatWindowManager;

import java.util.ArrayList;
import java.util.List;

public class DragTouchListener implements View.OnTouchListener {
    private static final String TAG = "float-window-FloatSDKV2";
    /**
     * startX/startY keep a loose view's margins from ACTION_DOWN for its return animation.
     * lastRawX/lastRawY keep the previous touch point for per-move deltas. downX/downY keep the
     * touch point at down for the threshold test. downRawX/downRawY keep the window position, not
     * the touch point, and LongPressHandler compares against them.
     */
    private int startX, startY, lastRawX, lastRawY, downX, downY, downRawX, downRawY;
    private final int longPressDelayMs;
    /**
     * movingFloat means the window is moved alone after a long press. dragging means the threshold
     * was crossed or the long press started. outsideTarget only selects which long-press-up
     * callback runs on release.
     */
    private boolean movingFloat, dragging, outsideTarget;
    private long downTime;
    private boolean pressed, wasHidden;
    /**
     * Value is in dp and is converted with the controller's dpToPx, which uses half the display
     * density.
     */
    private final int dragThreshold = 25;

    /**
     * Delivers MSG_LONG_PRESS on the main looper, so its checks run on the same thread as onTouch
     * and see the same fields.
     */
    private Handler longPressHandler;

    public final FloatWindowController controller;
    /**
     * Must match the value LongPressHandler tests in handleMessage, or the delayed message is
     * ignored.
     */
    private static final int MSG_LONG_PRESS = 0xFC;

    public DragTouchListener(FloatWindowController controller) {
        this.controller = controller;

        startX = 0;
        startY = 0;

        lastRawX = startX;
        lastRawY = startX;

        downX = startX;
        downY = startX;

        longPressDelayMs = 200;

        movingFloat = false;
        dragging = false;
        outsideTarget = false;
        pressed = false;

        wasHidden = false;

        this.longPressHandler = new LongPressHandler(this, Looper.getMainLooper());
    }

    /**
     * Static accessors and call* bridges let LongPressHandler read and change this listener's
     * private state.
     */
    public static boolean isPressed(DragTouchListener dragListener) {
        return dragListener.pressed;
    }

    public static boolean isDragging(DragTouchListener dragListener) {
        return dragListener.dragging;
    }

    public static boolean setDragging(DragTouchListener dragListener, boolean status) {
        return dragListener.dragging = status;
    }

    public static int getDownRawX(DragTouchListener dragListener) {
        return dragListener.downRawX;
    }

    public static int getDownRawY(DragTouchListener dragListener) {
        return dragListener.downRawY;
    }

    /**
     * Uses Manhattan distance. For example, with density 2 the threshold is 25 * 2 * 0.5 = 25 px,
     * so a move of 15 px across and 12 px down (sum 27) counts as beyond it.
     */
    private boolean isBeyondThreshold(int curX, int curY, int origX, int origY) {
        return Math.abs(curX - origX) + Math.abs(curY - origY) > FloatWindowController.callDpToPx(controller, dragThreshold);
    }

    public static boolean callIsBeyondThreshold(DragTouchListener listener, int rawX, int rawY, int origX, int origY) {
        return listener.isBeyondThreshold(rawX, rawY, origX, origY);
    }

    public static boolean isMovingFloat(DragTouchListener dragListener) {
        return dragListener.movingFloat;
    }

    /**
     * Only meaningful after a press on floatLayout has set downTime. The test is strictly greater
     * than 200 ms of elapsedRealtime, which keeps running during sleep.
     */
    private boolean isLongPressTimeout() {
        return SystemClock.elapsedRealtime() - this.downTime > this.longPressDelayMs;
    }

    public static boolean callIsLongPressTimeout(DragTouchListener listener) {
        return listener.isLongPressTimeout();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used, so deltas do not depend on the view, which itself moves
        // during a drag.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                FloatWindowManager.Logger.verbose(TAG, "ACTION_DOWN");
                if (v == FloatWindowController.getFloatLayout(controller)) {
                    this.downTime = SystemClock.elapsedRealtime();
                    // Clears every pending post on the controller's main handler. This includes a
                    // scheduled attachTask and any toast removal posted by ToastHideTask.
                    FloatWindowController.getMainHandler(controller).removeCallbacksAndMessages(null);
                    for (View view : FloatWindowController.getFloatViews(controller)) {
                        view.setAlpha(1.0f);
                    }
                    this.pressed = true;
                    // Records the window position at the press, which LongPressHandler later
                    // compares with the current window position.
                    this.downRawX = FloatWindowController.getWindowXValue(controller);
                    this.downRawY = FloatWindowController.getWindowYValue(controller);
                    // Dropping earlier messages first leaves exactly one pending long-press check
                    // per press.
                    this.longPressHandler.removeCallbacksAndMessages(null);
                    this.longPressHandler.sendEmptyMessageDelayed(MSG_LONG_PRESS, this.longPressDelayMs);
                    // Makes the root full screen and focusable, then moves the float views into
                    // rootLayout at the window position, so moveFloatViews can place them there
                    // during a drag.
                    FloatWindowController.callRestoreRootLayout(controller);
                    FloatWindowController.callAttachViewsToRoot(controller);
                } else if (v != FloatWindowController.getMenuIcon(controller)) {
                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) v.getLayoutParams();
                    this.startX = p.leftMargin;
                    this.startY = p.topMargin;
                    v.bringToFront();
                }
                this.lastRawX = rawX;
                this.lastRawY = rawY;
                this.downX = rawX;
                this.downY = rawY;
                // These are reset on every press, so nothing from an earlier gesture decides this
                // one.
                this.dragging = false;

                movingFloat = false;

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.pressed = false;

                longPressHandler.removeCallbacksAndMessages(null);
                // Neither the threshold nor the long press was reached, so the gesture is handled
                // as a click.
                if (!this.dragging) {
                    // click
                    if (v == FloatWindowController.getMenuIcon(controller)) {
                        FloatWindowController.callHandleViewClick(controller, v);
                    } else if (v == FloatWindowController.getFloatLayout(controller)) {
                        // A tap on the float window leaves only the first view visible and opens
                        // the content panel.
                        FloatWindowController.callUpdateViewsVisibility(controller);
                        FloatWindowController.callSwitchToOpen(controller);
                    } else {
                        FloatWindowController.callHandleViewClick(controller, v);
                    }
                    return true;
                }
                if (v != FloatWindowController.getMenuIcon(controller)) {
                    if (v == FloatWindowController.getFloatLayout(controller)) {
                        // A long-press move ends here. The first view is shown again, any toast is
                        // removed, and the delegate gets the inside or outside up callback.
                        if (this.movingFloat) {
                            if (FloatWindowController.getFloatViews(controller).size() > 0) {
                                FloatWindowController.getFloatViews(controller).get(0).setVisibility(View.VISIBLE);
                            }

                            wasHidden = false;

                            FloatWindowController.callRemoveToast(controller);
                            if (this.outsideTarget) {
                                FloatWindowManager.Touch.onLongPressOutsideUp();
                            } else {
                                FloatWindowManager.Touch.onLongPressInsideUp();
                            }
                        } else {
                            // A normal drag ends here. The views are put back into the float
                            // window at its final position, and the per-orientation coordinates
                            // are persisted.
                            FloatWindowController.callRearrangeFloatViews(controller);
                            FloatWindowController.callSaveCoordinates(controller);
                        }
                    } else {
                        // animate the view back to where it was pressed
                        v.setOnTouchListener(null);
                        // Animates over 200 ms from the current margins back to startX/startY. The
                        // listener stays detached until ViewRestoreCallback puts it back, so
                        // touches cannot restart the view mid-animation.
                        List<Animator> animators = new ArrayList<>(1);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                        animators.add(FloatWindowController.callCreateMoveAnimator(controller, v, params, params.leftMargin, params.topMargin, this.startX, this.startY, 200L));
                        FloatWindowController.callPlayAnimatorSet(controller, 200L, animators, new ViewRestoreCallback(this, v));
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken from the previous event, not the down point, so each move
                // adds only the latest step to the window position.
                float dx = (float) (rawX - this.lastRawX);
                float dy = (float) (rawY - this.lastRawY);
                this.lastRawX = rawX;
                this.lastRawY = rawY;

                if (!this.dragging) {
                    // Crossing the threshold starts a drag and collapses the extra views to the
                    // first one.
                    if (isBeyondThreshold(rawX, rawY, this.downX, this.downY)) {
                        this.dragging = true;
                        FloatWindowController.callUpdateViewsVisibility(controller);
                    } else {
                        // Below the threshold, moves are swallowed unless there is a current tag
                        // and the float window itself is the target. Held past the long-press delay,
                        // the press then moves the window alone.
                        if (FloatWindowController.getCurrentTag(controller) == null || FloatWindowController.getCurrentTag(controller).length() <= 0
                                || this.movingFloat || v != FloatWindowController.getFloatLayout(controller)) {
                            this.dragging = false;
                            return true;
                        }
                        // Reached only with a non-empty tag on the float window. The window starts
                        // moving alone once the press has lasted past the long-press delay.
                        if (isLongPressTimeout()) {
                            this.movingFloat = true;
                            this.dragging = true;
                        }
                    }
                }
                // Only the float window follows the finger. Loose views are never moved here.
                if ((this.dragging || this.movingFloat) && v != FloatWindowController.getMenuIcon(controller)
                        && v == FloatWindowController.getFloatLayout(controller)) {
                    // The target is the current window position plus this step. For example, a
                    // window at (100, 400) and a step of (+6, -3) gives (106, 397), which
                    // setPosition then clamps.
                    float toX = FloatWindowController.getWindowXValue(controller) + dx;
                    float toY = FloatWindowController.getWindowYValue(controller) + dy;
                    // In a drag the views trail the finger and the window follows. In a long-press
                    // move only the window position changes.
                    if (!this.movingFloat) {
                        FloatWindowController.callMoveFloatViews(controller, toX, toY);
                    } else {
                        FloatWindowController.callSetPosition(controller, (int) toX, (int) toY);
                    }
                }
                return true;
            // There is no break here, so ACTION_OUTSIDE falls into default and also returns false.
            case MotionEvent.ACTION_OUTSIDE:
                if (v == FloatWindowController.getFloatLayout(controller)) {
                    FloatWindowManager.Logger.debug(TAG, "ACTION_OUTSIDE");
                }
            default:
                FloatWindowManager.Logger.debug(TAG, "ACTION_" + event.getActionMasked());
                return false;
        }
    }
}
