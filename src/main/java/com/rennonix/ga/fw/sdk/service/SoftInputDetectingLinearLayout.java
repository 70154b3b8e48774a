/*
 * LinearLayout that asks an injected KeyboardMeasure during each measure pass whether the soft
 * keyboard is shown, and measures its children an extra time when that answer changes. It also
 * passes key events that normal dispatch left unconsumed to its own listener. setKeyboardMeasure
 * must run before the first measure pass, because onMeasure calls the measure object without a
 * null check.
 */
package com.rennonix.ga.fw.sdk.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.floatwindow.KeyboardMeasure;

public class SoftInputDetectingLinearLayout extends LinearLayout {

    private static final String logTag = "float-window-" + SoftInputDetectingLinearLayout.class.getSimpleName();
    private KeyboardMeasure keyboardMeasure;
    private OnKeyListener keyListener;

    public SoftInputDetectingLinearLayout(Context context) {
        super(context);
    }

    public SoftInputDetectingLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SoftInputDetectingLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SoftInputDetectingLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Normal dispatch to the focused child runs first; the listener sees only events nobody
     * consumed, and its return value becomes the result.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean dispatchKeyEvent = super.dispatchKeyEvent(keyEvent);
        if (!dispatchKeyEvent && this.keyListener != null) {
            return this.keyListener.onKey(this, keyEvent.getKeyCode(), keyEvent);
        }
        return dispatchKeyEvent;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The state is read before measure so that a change caused by this pass can be detected.
        final boolean wasKeyboardShown = this.keyboardMeasure.isKeyboardShown();
        this.keyboardMeasure.measure(this, heightMeasureSpec);
        if (this.keyboardMeasure.isKeyboardShown() != wasKeyboardShown) {
            // An extra measure over the children runs only when the shown state flips, before the
            // layout's own measurement.
            measureChildren(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setKeyboardMeasure(KeyboardMeasure keyboardMeasure) {
        this.keyboardMeasure = keyboardMeasure;
    }

    /**
     * Overrides View.setOnKeyListener and keeps the listener only in this field, so the
     * framework's own key listener is never set and this one is reached only through
     * dispatchKeyEvent above.
     */
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }
}
