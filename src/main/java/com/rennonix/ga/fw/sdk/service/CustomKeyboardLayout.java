/*
 * A layout that hides its children and reports a zero size while a keyboard is visible, and tells
 * a listener when that covered state changes. Whether the keyboard is visible, and its height,
 * come from the KeyboardMeasure set through setKeyboardMeasure, which must happen before the first
 * measure, layout or draw. onMeasure drives the state: it calls setIsCovered(true) when the
 * keyboard is up and setIsCovered(false) when it is down. A CoverHandler exists only between
 * attach and detach, and setIsCovered clears its pending covered messages.
 */
package com.rennonix.ga.fw.sdk.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import app.floatwindow.KeyboardMeasure;
import lib.app.floatwindow.R;

public class CustomKeyboardLayout extends FrameLayout {
    private KeyboardMeasure keyboardMeasure;
    private CoverListener coverListener;
    private Resources resources;
    private CoverHandler handler;
    /**
     * Last state given to the listener; setIsCovered compares against it so onCovered and
     * onUncovered fire only on a change.
     */
    private boolean covered;
    private int orientation;
    /**
     * Height read the last time the keyboard was measured as visible; it starts at 0, so the first
     * hidden measure clamps up to minHeight.
     */
    private int keyboardHeight;
    private int minHeight;
    private int maxHeight;
    /**
     * Subtracted from an AT_MOST height bound in onMeasure; it starts at 0.
     */
    private int verticalInset;

    public CustomKeyboardLayout(Context context) {
        super(context);
        this.initResources();
    }

    public CustomKeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomKeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initResources();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomKeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initResources();
    }

    private void initResources() {
        this.resources = this.getResources();
        this.loadDimens();
        // Stored so onMeasure can tell when the orientation has changed and reload the dimensions
        // for it.
        this.orientation = this.resources.getConfiguration().orientation;
    }

    private void loadDimens() {
        // getDimensionPixelOffset truncates the scaled dimension to whole pixels.
        this.minHeight = this.resources.getDimensionPixelOffset(R.dimen.custom_keyboard_layout_min_height);
        this.maxHeight = this.resources.getDimensionPixelOffset(R.dimen.custom_keyboard_layout_max_height);
    }

    public void setKeyboardMeasure(KeyboardMeasure measure) {
        this.keyboardMeasure = measure;
    }

    private boolean isKeyboardVisible() {
        return this.keyboardMeasure.isKeyboardVisible();
    }

    private void setIsCovered(boolean isCovered) {
        // Repeated calls with the same value do nothing, so the listener sees each transition
        // once.
        if (isCovered == this.covered) {
            return;
        }
        this.covered = isCovered;
        if (this.handler != null) {
            // A queued 1001 message would later force covered back to true, so it is dropped
            // whenever the state changes.
            this.handler.removeMessages(1001);
        }

        if (!isCovered) {
            if (this.coverListener != null) {
                this.coverListener.onUncovered();
            }
        } else if (this.coverListener != null) {
            this.coverListener.onCovered();
        }
    }

    // Accessor used by the handler to change the covered state
    public static void applyCovered(CustomKeyboardLayout layout, boolean isCovered) {
        layout.setIsCovered(isCovered);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn only while the keyboard is hidden.
        if (!this.isKeyboardVisible()) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created on the thread that attaches the view and bound to its Looper; it holds the
        // layout through a weak reference.
        this.handler = new CoverHandler(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (this.handler != null) {
            // Pending messages are cleared and the handler dropped, so nothing runs after the view
            // leaves its window.
            this.handler.removeMessages(1001);
            this.handler = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are positioned only while the keyboard is hidden.
        if (!this.isKeyboardVisible()) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currentOrientation = this.resources.getConfiguration().orientation;
        // Dimension resources can differ per orientation, so they are reloaded before they are
        // used.
        if (currentOrientation != this.orientation) {
            this.loadDimens();
            this.orientation = currentOrientation;
        }

        int updateMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (!this.isKeyboardVisible()) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode != MeasureSpec.EXACTLY) {
                // Clamp the remembered keyboard height into [minHeight, maxHeight]; for example,
                // with min 100 and max 300, 0 becomes 100 and 500 becomes 300.
                int topHeight = this.keyboardHeight < this.minHeight ? this.minHeight : this.keyboardHeight;
                topHeight = topHeight > this.maxHeight ? this.maxHeight : topHeight;
                if (heightMode == MeasureSpec.AT_MOST) {
                    // Under AT_MOST the result is the smaller of the clamped height and the bound
                    // minus verticalInset; for example, clamped 300 with a bound of 250 gives 250.
                    updateMeasureHeight = topHeight < updateMeasureHeight - this.verticalInset ? topHeight : updateMeasureHeight - this.verticalInset;
                } else {
                    // UNSPECIFIED uses the clamped height as it is; EXACTLY keeps the given size.
                    updateMeasureHeight = topHeight;
                }
            }

            // Children are measured at the chosen exact height, with a negative result raised to
            // 0, while this layout reports 0x0.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(updateMeasureHeight < 0 ? 0 : updateMeasureHeight, MeasureSpec.EXACTLY));
            this.setMeasuredDimension(0, 0);
            this.setIsCovered(false);
        } else {
            // The height is captured here so that it sizes the children once the keyboard hides.
            this.keyboardHeight = this.keyboardMeasure.getKeyboardHeight();
            this.setIsCovered(true);
            // While the keyboard is visible, children get an exact height of 0.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            this.setMeasuredDimension(0, 0);
        }
    }

    public void setOnCoverListener(CoverListener listener) {
        this.coverListener = listener;
    }

    public final class CoverHandler extends Handler {
        private final WeakReference<CustomKeyboardLayout> layoutRef;

        public CoverHandler(CustomKeyboardLayout layout) {
            this.layoutRef = new WeakReference<>(layout);
        }

        @Override
        final public void handleMessage(Message msg) {
            CustomKeyboardLayout layout = this.layoutRef.get();
            if (layout == null) {
                return;
            }

            // Message code 1001 marks this layout as covered.
            if (msg.what == 1001) {
                applyCovered(CustomKeyboardLayout.this, true);
            }
        }
    }

    public interface CoverListener {
        void onCovered();

        void onUncovered();
    }
}
