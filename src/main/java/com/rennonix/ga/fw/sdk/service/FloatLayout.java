/*
 * A frame layout that measures and places its children itself, draws a blue line between two
 * points, and logs child additions and removals. onMeasure sizes the layout to its largest visible
 * child plus margins and padding. onLayout then hands each visible child to layoutChild inside the
 * padded bounds, where the child's gravity and margins place it. setLine stores the line's end
 * points and schedules the redraw that onDraw performs. The remaining overrides delegate straight
 * to FrameLayout.
 */
package com.rennonix.ga.fw.sdk.service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatLayout extends FrameLayout {

    private static final String TAG = FloatLayout.class.getSimpleName();

    public Paint linePaint;
    /**
     * Both arrays are allocated once in the initializer and overwritten in place by setLine.
     */
    private float[] startPoint;
    private float[] endPoint;

    {
        linePaint = new Paint();
        startPoint = new float[]{0, 0};
        endPoint = new float[]{0, 0};
    }

    public FloatLayout(Context context) {
        super(context);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void logFormat(final String fmt, Object... args) {
        // Each message is tagged with this instance's hash code and the calling thread's name.
        Log.e("FLT", "FloatLayout " + hashCode() + "@" + " th " + Thread.currentThread().getName() + " >> " + String.format(fmt, args));
    }

    public void setLine(float x1, float y1, float x2, float y2) {
        this.startPoint[0] = x1;
        this.startPoint[1] = y1;
        this.endPoint[0] = x2;
        this.endPoint[1] = y2;
        // postInvalidate can be called from any thread, so setLine needs no UI-thread caller. A
        // ViewGroup skips onDraw unless setWillNotDraw(false) is called or a background is set.
        postInvalidate();
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Only the one-argument addView overload logs; the other overloads go straight to
        // FrameLayout.
        Log.i("FLT", "addView " + child + "; count = " + getChildCount());
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only FrameLayout.LayoutParams pass, which layoutChild's cast relies on; other params are
        // converted through generateLayoutParams when a child is added.
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    @Override
    public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchRestoreInstanceState(container);
    }

    @Override
    public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        super.dispatchSaveInstanceState(container);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.linePaint.setColor(Color.BLUE);
        // The paint color is reset on every draw, so a color set on the public linePaint is
        // replaced with blue.
        canvas.drawLine(this.startPoint[0], this.startPoint[1], this.endPoint[0], this.endPoint[1], this.linePaint);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    /**
     * The bounds come in (left, right, top, bottom) order, unlike View.layout, and are already
     * inset by padding. The child keeps its measured size and only its top-left corner moves.
     */
    public void layoutChild(int l, int r, int t, int b, View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        int gravity = lp.gravity;
        // Unspecified gravity places the child at the parent's padded origin without margins
        if (gravity != -1) {
            int hGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

            switch (hGravity) {
                case Gravity.RIGHT:
                    l = r - width - lp.rightMargin;
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    // The child is centered in the span, then shifted by the margin difference;
                    // for example, span 0..100, width 40 and no margins give l = 30.
                    l = l + (((r - l) - width) / 2) + lp.leftMargin - lp.rightMargin;
                    break;
                case Gravity.LEFT:
                default:
                    l = l + lp.leftMargin;
                    break;
            }

            switch (vGravity) {
                case Gravity.BOTTOM:
                    t = b - height - lp.bottomMargin;
                    break;
                case Gravity.CENTER_VERTICAL:
                    // The child is centered vertically in the same way; for example, span 0..50,
                    // height 20 and a top margin of 4 give t = 19.
                    t = t + (((b - t) - height) / 2) + lp.topMargin - lp.bottomMargin;
                    break;
                case Gravity.TOP:
                default:
                    t = t + lp.topMargin;
                    break;
            }
        }

        child.layout(l, t, l + width, t + height);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();

        final int parentLeft = getPaddingLeft();
        // The bounds use the view's own size from getRight()-getLeft() rather than the method
        // arguments, less padding.
        final int parentRight = getRight() - getLeft() - getPaddingRight();

        final int parentTop = getPaddingTop();
        final int parentBottom = getBottom() - getTop() - getPaddingBottom();

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            // GONE children are not laid out and keep their previous position.
            if (child.getVisibility() != GONE) {
                layoutChild(parentLeft, parentRight, parentTop, parentBottom, child);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            // When getChildAt returns null, the neighbours at i-1 and i+1 are logged together with
            // the index and the child count.
            if (child == null) {
                // debug
                View previous = getChildAt(i - 1);
                if (previous != null) {
                    Log.e("FLT", this + ": v1 null ii class:" + previous + "; i = " + i + "; count = " + childCount);
                }
                View next = getChildAt(i + 1);
                if (next != null) {
                    Log.e("FLT", this + ": v1 null iii class:" + next + "; i = " + i + "; count = " + childCount);
                }
            }
            // The largest visible child sets the size; GONE children take no room.
            if (child.getVisibility() != GONE) {
                // The cast requires margin-capable params, which checkLayoutParams ensures.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                // Each child is measured against the full parent specs with nothing used yet, so
                // children do not take space from one another.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }

        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        // resolveSize keeps the content size under UNSPECIFIED, caps it under AT_MOST and takes
        // the spec size under EXACTLY; for example, content 88 with AT_MOST 60 gives 60.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        Log.i("FLT", "removeView " + view + "; count = " + getChildCount());
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        // The logged count is taken after the removal.
        Log.i("FLT", "removeViewAt " + index + "; count = " + getChildCount());
    }

}
