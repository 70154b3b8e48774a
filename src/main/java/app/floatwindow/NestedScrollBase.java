package app.floatwindow;

import androidx.core.view.NestedScrollingParent;

/**
 * Nested scrolling callbacks for a parent view.
 */
public interface NestedScrollBase extends NestedScrollingParent {
}
