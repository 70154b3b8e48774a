/*
 * Adds overloads of the androidx NestedScrollingParent callbacks that take a trailing int type.
 * onStartNestedScroll returns whether this parent accepts the scroll. onNestedPreScroll reports
 * what it consumes through consumed[0] for x and consumed[1] for y.
 */
package app.floatwindow;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent;

/**
 * Nested scrolling callbacks for a parent view; each call also carries an input type.
 */
public interface NestedScrollParent extends NestedScrollingParent {

  void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type);

  void onStopNestedScroll(@NonNull View target, int type);

  void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type);

  void onNestedScroll(@NonNull View target,
    int dxConsumed, int dyConsumed,
    int dxUnconsumed, int dyUnconsumed, int type);

  boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type);
}
