/*
 * The owning layouts pass each height measure spec they receive to measure, and readers query the
 * result afterwards. The tallest height seen is remembered per orientation and reset on rotation,
 * because portrait and landscape heights are unrelated.
 */
package app.floatwindow;

import android.content.res.Resources;
import android.view.View;

/**
 * Tells from the float root window's height whether the soft keyboard is up. The window resizes for
 * the keyboard (SOFT_INPUT_ADJUST_RESIZE), so a height well below the tallest one measured in the
 * same orientation is the keyboard's. CustomKeyboardLayout and SoftInputDetectingLinearLayout share
 * one instance.
 */
public class KeyboardMeasure {
    private final int minKeyboardHeight;
    private int orientation;
    private int fullHeight;
    private int keyboardHeight;
    private boolean keyboardShown;

    public KeyboardMeasure(Resources resources) {
        // A smaller drop is a bar or an inset, not a keyboard.
        this.minKeyboardHeight = (int) (100 * resources.getDisplayMetrics().density);
    }

    public void measure(View host, int heightMeasureSpec) {
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            // An unspecified spec carries no real height, so the previous state is kept.
            return;
        }
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int currentOrientation = host.getResources().getConfiguration().orientation;
        if (currentOrientation != this.orientation) {
            this.orientation = currentOrientation;
            this.fullHeight = 0;
        }
        this.fullHeight = Math.max(this.fullHeight, height);
        // At density 3 the threshold is 300 px. With a tallest height of 2200, a measured height
        // of 1400 is a drop of 800 and counts as shown; 2000 is a drop of 200 and does not.
        this.keyboardShown = this.fullHeight - height >= this.minKeyboardHeight;
        if (this.keyboardShown) {
            this.keyboardHeight = this.fullHeight - height;
        }
    }

    public boolean isKeyboardShown() {
        return this.keyboardShown;
    }

    public boolean isKeyboardVisible() {
        return this.keyboardShown;
    }

    /**
     * The last keyboard height seen, kept after the keyboard goes.
     */
    public int getKeyboardHeight() {
        return this.keyboardHeight;
    }
}
