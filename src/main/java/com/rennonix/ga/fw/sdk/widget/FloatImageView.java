/*
 * Draws one image clipped to an oval inside a fixed square, with an optional red badge in the
 * view's top-left corner that can show a count. The constructor derives all drawing geometry once,
 * from the given width, padding and border and the larger of the initial dimensions. Every image
 * setter turns its input into an oval RoundedDrawable, which onDraw fits into the precomputed
 * drawRect. A badge is drawn only after setRedPointRadius has created its rectangle. Behaviour
 * flags are bits tested by the can* methods, and all background setters are overridden to do
 * nothing.
 */
package com.rennonix.ga.fw.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.NonNull;

import com.makeramen.roundedimageview.RoundedDrawable;

public class FloatImageView extends AppCompatImageView
{

    private static final boolean DEBUG_SHOW_LAYOUT = false;
    private static final boolean DEBUG_LOG_SIZES = false;
    /**
     * Only switchToNormal reads or writes this, and it starts as STATE_NORMAL in initSizes.
     */
    private int state;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_PRESSED = 2;
    private static final int STATE_SELECTED = 3;
    private static final int BOX_CORNER_START = 1;
    private static final int BOX_CORNER_END = 2;

    // Flags about widget behavior
    public static final int FLAG_MOVABLE = 1;
    /**
     * Flags are single bits, so they combine with OR; for example 5 means movable and
     * auto-removable but not long-pressable.
     */
    public static final int FLAG_LONG_PRESS = 2;
    public static final int FLAG_AUTO_REMOVE = 4;

    private int initialWidth = 0;
    private int initialHeight = 0;
    private int maxSize = 0;
    private int halfMaxSize = 0;
    private int borderWidth = 6;

    private int width;
    private int height;
    private int innerSize;
    private int halfPadding;
    private int halfWidth;
    private int halfHeight;
    private int padding;
    private Rect drawRect;
    private Rect clipRect;
    private Paint fillPaint;
    private Paint paint;
    private Rect tempRect;
    private Rect bounds;
    private Drawable imageDrawable;
    private Drawable placeholderDrawable;

    private int tag;
    // Red Point and reused resources
    private float textSize;
    private Rect touchRect;
    private RectF badgeRect;
    private int badgeCount;

    private int badgeStrokeWidth;
    private int badgeRadius;
    private int badgeDiameter;
    private float diagonalOffset;

    private boolean needsUpdate;
    private int behaviorFlags;


    public FloatImageView(Context context, int width, int padding, int initialWidth, int initialHeight, int borderWidth)
    {
        this(context, width, padding, initialWidth, initialHeight, borderWidth, 0);
    }

    public FloatImageView(Context context, int width, int padding, int initialWidth, int initialHeight,
                          int borderWidth, int behaviorFlags)
    {
        super(context);
        this.initialWidth = initialWidth;
        this.initialHeight = initialHeight;
        // The larger initial dimension is subtracted from the width in initSizes to give the
        // square's side.
        maxSize = Math.max(initialWidth, initialHeight);
        halfMaxSize = maxSize >> 1;
        tag = 0;
        badgeCount = 0;
        this.borderWidth = borderWidth;

        initSizes(width, padding);
        initPaints();

        this.behaviorFlags = behaviorFlags;
    }

    public boolean canMove()
    {
        return (behaviorFlags & FLAG_MOVABLE) != 0;
    }

    public boolean canLongPress()
    {
        return (behaviorFlags & FLAG_LONG_PRESS) != 0;
    }

    public boolean canBeAutoRemoved()
    {
        return (behaviorFlags & FLAG_AUTO_REMOVE) != 0;
    }

    /**
     * The bitmap is wrapped in an oval RoundedDrawable, so the image is always drawn as a circle
     * or ellipse within its bounds.
     */
    private Drawable createDrawable(@NonNull Bitmap bitmap)
    {
        return RoundedDrawable.fromBitmap(bitmap).setOval(true);
    }

    private Bitmap createCircleBitmap(Bitmap b)
    {
        if (b == null)
        {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(innerSize, innerSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(0, 0, 0, 0);
        RoundedDrawable roundDrawable = new RoundedDrawable(b);
        roundDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * The drawing square's side is the width minus maxSize. For example, with width 120, maxSize
     * 20, padding 10 and border 6, height is 100, innerSize is 80, and drawRect is
     * (16,16)-(84,84), giving an image 68 pixels across.
     */
    private void initSizes(int width, int padding)
    {
        this.width = width;
        halfWidth = width >> 1;
        this.height = width - maxSize;
        this.padding = padding;
        halfPadding = padding >> 1;
        halfHeight = height >> 1;
        innerSize = height - (padding << 1);

        drawRect = new Rect(this.padding + borderWidth, this.padding + borderWidth,
                height - this.padding - borderWidth, height - this.padding - borderWidth);
        tempRect = new Rect();

        state = STATE_NORMAL;

        textSize = 18.0f;

        needsUpdate = false;
    }

    @Deprecated
    @Override
    public void setBackgroundResource(int resid)
    {
        // Every background setter returns without calling super, so the view never gets a
        // background through these methods.
        return;
    }

    @Deprecated
    @Override
    public void setBackground(Drawable background)
    {
        return;
    }

    @Deprecated
    @Override
    public void setBackgroundColor(int color)
    {
        return;
    }

    @Deprecated
    @Override
    public void setBackgroundDrawable(Drawable background)
    {
        return;
    }

    private void initPaints()
    {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
    }

    public void setChosen(boolean isChosen)
    {
    }


    public int getImageSize()
    {
        // This equals height minus twice the sum of padding and border, which is 68 in the
        // initSizes example.
        return drawRect.height();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.save();
        canvas.drawColor(Color.TRANSPARENT);
        if (imageDrawable == null)
        {
            return;
        }
        imageDrawable.setBounds(drawRect);
        imageDrawable.draw(canvas);
        // A badge needs a non-zero count and a badgeRect from setRedPointRadius. A negative count
        // draws a plain red dot without text.
        if (badgeCount != 0 && badgeRect != null)
        {
            paint.setXfermode(null);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(badgeStrokeWidth);
            // The white ring's radius is reduced by half the stroke width so the stroke's outer
            // edge stays within badgeRadius.
            canvas.drawCircle(badgeRect.centerX(), badgeRect.centerY(), badgeRadius - (badgeStrokeWidth >> 1), paint);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The red fill is inset by the full stroke width, so the white ring shows around it.
            canvas.drawCircle(badgeRect.centerX(), badgeRect.centerY(), badgeRadius - badgeStrokeWidth, paint);

            if (badgeCount > 0)
            {
                String text;
                if (badgeCount > 99)
                {
                    // Counts above 99 are capped for display; for example, 150 shows as "99+".
                    text = "99+";
                } else
                {
                    text = badgeCount + "";
                }
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(0);
                paint.setTextSize(textSize);
                paint.setTextAlign(Paint.Align.CENTER);
                // The baseline is lowered by a third of the text size so the digits sit roughly
                // centred vertically in the badge.
                canvas.drawText(text, badgeRect.left + badgeRadius, badgeRect.centerY() + textSize * 0.33f, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        imageDrawable = createDrawable(bm);
        postInvalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        // A null drawable is ignored and the current image stays. A drawable that is not a
        // BitmapDrawable, or that has no bitmap, clears the image.
        if (drawable != null)
        {
            if (drawable instanceof BitmapDrawable)
            {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null)
                {
                    imageDrawable = createDrawable(bitmap);
                } else
                {
                    imageDrawable = null;
                }
            } else
            {
                imageDrawable = null;
            }
            postInvalidate();
        }

    }

    @Override
    public void setImageResource(int imageResId)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
        imageDrawable = createDrawable(bitmap);
        postInvalidate();
    }

    public void setRedPointRadius(int badgeRadius, int badgeStrokeWidth)
    {
        this.badgeStrokeWidth = badgeStrokeWidth;
        this.badgeRadius = badgeRadius;
        this.badgeDiameter = badgeRadius << 1;
        // This uses innerSize, so it depends on initSizes having run. The result is half the inner
        // size times about 1/√2; for innerSize 80 it is 28.28.
        diagonalOffset = (innerSize >> 1) * 0.707f;
        // The badge square is anchored at the view's origin, so the badge sits in the top-left
        // corner.
        badgeRect = new RectF(0, 0, 0 + badgeDiameter, 0 + badgeDiameter);
    }

    public void setSuperScriptText(int count)
    {
        // An unchanged count skips the redraw. postInvalidate lets this be called from a non-UI
        // thread.
        if (badgeCount == count)
        {
            return;
        }
        badgeCount = count;
        postInvalidate();
    }

    public void setTextSize(float textSize)
    {
        if (this.textSize == textSize)
        {
            return;
        }
        this.textSize = textSize;
        postInvalidate();

    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
    }

    public void switchToNormal()
    {
        if (state == STATE_NORMAL)
        {
            return;
        }
        state = STATE_NORMAL;
        postInvalidate();
    }

    public void updateFlag(int flags)
    {
        // The whole flag set is replaced rather than merged with the current bits.
        behaviorFlags = flags;
    }
}
