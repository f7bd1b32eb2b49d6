/*
 * Draws its fill colour and children inside a rounded rectangle covering the whole view, then
 * outlines that rectangle. Fill and stroke both start transparent, so the layout looks plain until
 * setBackgroundColor, or setStrokeColor together with setStrokeWidth, is called.
 */
package com.tordaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** RelativeLayout with rounded corners: children are clipped to them, with a fill colour and a stroke. */
public class RoundRelativeLayout extends RelativeLayout {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Corner radius, fixed at 6 dp and shared by the clip, the fill and the outline.
     */
    private final float radius;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.TRANSPARENT);
        setWillNotDraw(false);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /** Width in pixels. */
    public void setStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /** Fills the rounded shape, not the whole rectangle. */
    @Override
    public void setBackgroundColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving before clipping lets restoreToCount drop the clip, so the outline drawn
        // afterwards is not cut by it.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        // The fill goes under the children and, because it is clipped, shows only inside the
        // rounded corners.
        canvas.drawRect(rect, fillPaint);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        // A stroke is centred on its line, so insetting by half its width keeps it inside the
        // view, e.g. width 4 insets 2 px on each side. A width of 0 draws no outline.
        float half = strokePaint.getStrokeWidth() / 2;
        if (half > 0) {
            rect.inset(half, half);
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }
    }
}
