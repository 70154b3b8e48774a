/*
 * Puts the controller's drag listener back on a view after its return animation ends, undoing the
 * null listener set before that animation started.
 */
package app.floatwindow;

import android.view.View;

public class ViewRestoreCallback implements FloatWindowController.AnimationEndCallback {
    public final DragTouchListener owner;
    public final View view;

    public ViewRestoreCallback(DragTouchListener dragListener, View view) {
        this.owner = dragListener;
        this.view = view;
    }

    @Override
    public void onAnimationEnd() {
        view.setOnTouchListener(FloatWindowController.getDragTouchListener(owner.controller));
    }
}
