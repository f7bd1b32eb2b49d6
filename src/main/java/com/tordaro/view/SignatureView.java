/*
 * Captures a hand-drawn signature. Each stroke is built in the working path while the finger moves
 * and is shown over the stored bitmap; on lift it is painted into that bitmap and the path is
 * emptied. Every touched point also grows the drawn rectangle, which getSignatureBitmap uses to
 * crop the result. The bitmap only exists after the first size change, so touches before layout
 * are refused.
 */
package com.tordaro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Signature pad: touch strokes are drawn as smoothed paths onto a transparent bitmap. */
public class SignatureView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path path = new Path();
    /**
     * Bounding box of everything drawn so far, padded by half the stroke width plus 2 px; empty
     * means nothing has been drawn.
     */
    private final RectF drawn = new RectF();
    private Bitmap bitmap;
    /**
     * Canvas over bitmap; onTouchEvent checks that it exists before taking any touch.
     */
    private Canvas bitmapCanvas;
    private float lastX;
    private float lastY;
    /**
     * False until a move arrives, so an up event with no move counts as a tap.
     */
    private boolean moved;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
        // Default width is 10 px and is not scaled by density.
        paint.setStrokeWidth(10);
    }

    /** Colour of the strokes drawn from now on. */
    public void setPenColor(int color) {
        paint.setColor(color);
    }

    /** Width in pixels of the strokes drawn from now on. */
    public void setPaintWidth(int width) {
        paint.setStrokeWidth(width);
    }

    /** Erases everything drawn. */
    public void clear() {
        if (bitmap != null) {
            // Keeps the bitmap and its size; only the pixels are cleared.
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        path.reset();
        drawn.setEmpty();
        invalidate();
    }

    /** The drawn signature cropped to its strokes, on a transparent background; null when nothing is drawn. */
    public Bitmap getSignatureBitmap() {
        if (bitmap == null || drawn.isEmpty()) {
            return null;
        }
        Rect r = new Rect();
        // Rounds outward so fractional edges are kept, then intersect trims whatever the padding
        // pushed outside the bitmap; no overlap returns null.
        drawn.roundOut(r);
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        // Crops to the drawn area. For example, drawn (10.5, 20, 110.2, 60) rounds out to a 101 by
        // 40 px region starting at (10, 20).
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // Copies the old pixels into the new bitmap at the top-left, so a resize keeps the
        // signature; anything beyond the new size is cut off.
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        if (old != null) {
            bitmapCanvas.drawBitmap(old, 0, 0, bitmapPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
        canvas.drawPath(path, paint);
    }

    private void grow(float x, float y) {
        // Padding of half the stroke plus 2 px keeps round caps and anti-aliased edges inside the
        // crop.
        float half = paint.getStrokeWidth() / 2 + 2;
        RectF dot = new RectF(x - half, y - half, x + half, y + half);
        if (drawn.isEmpty()) {
            drawn.set(dot);
        } else {
            drawn.union(dot);
        }
    }

    private void lineTo(float x, float y) {
        // Curves toward the midpoint of the previous and new points, with the previous point as
        // control, giving a smooth line.
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
        grow(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmapCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                moved = false;
                grow(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Replays the points batched between events, so fast strokes keep their shape.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                lineTo(x, y);
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    path.lineTo(x, y);
                    grow(x, y);
                    // The stroke is committed to the bitmap only on lift; until then onDraw shows
                    // it from the path.
                    bitmapCanvas.drawPath(path, paint);
                } else {
                    // a tap leaves a dot
                    Paint dot = new Paint(paint);
                    dot.setStyle(Paint.Style.FILL);
                    // A tap becomes a filled circle at the lift point, with a diameter equal to
                    // the stroke width.
                    bitmapCanvas.drawCircle(x, y, paint.getStrokeWidth() / 2, dot);
                }
                path.reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is dropped, and the bitmap is left as it was.
                path.reset();
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
