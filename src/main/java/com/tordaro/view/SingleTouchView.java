/*
 * Shows one sticker bitmap, optionally over a backdrop stretched to the same rectangle, positioned
 * by a centre point, a scale and a rotation in degrees. onDraw builds one matrix per bitmap from
 * those values, and the touch code tests the same geometry: corner maps corners forward and inside
 * maps touches backward. A touch-down picks a mode by where it lands, checking in order the delete
 * handle, the scale handle, then the sticker body. Moves then drag, or scale and rotate about the
 * centre, and an up on the delete handle drops both bitmaps and notifies the handler.
 */
package com.tordaro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Sticker view: a bitmap over a backdrop, dragged to move, scaled and rotated by one corner, removed by another. */
public class SingleTouchView extends View {
    /** Sent to the handler when the delete corner removes the sticker. */
    public static final int MSG_REMOVED = 1001;

    /**
     * Gesture chosen at touch-down. MODE_NONE also leaves other actions unclaimed.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_DELETE = 3;

    private Bitmap image;
    private Bitmap background;
    private Handler handler;
    private final PointF centerPoint = new PointF();
    private float scale = 1f;
    private float degree;
    private boolean zoomed;
    private boolean editable;

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp. Sets the handle size, the touch reach around each handle and the smallest allowed
     * scale.
     */
    private final float handleRadius;

    private int mode = MODE_NONE;
    private final PointF last = new PointF();
    /**
     * Scale, rotation, finger distance and finger angle captured at the start of a scale gesture.
     * Each move computes against these rather than against the previous move, so rounding errors
     * do not build up.
     */
    private float startScale;
    private float startDegree;
    private float startDistance;
    private float startAngle;

    public SingleTouchView(Context context) {
        this(context, null);
    }

    public SingleTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.GRAY);
        handlePaint.setStyle(Paint.Style.FILL);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setColor(Color.WHITE);
    }

    /**
     * Sets the sticker; null removes it. A new sticker starts unscaled and unrotated at the
     * current centre point. handler receives what=1001 when the user deletes it. refresh redraws
     * at once; callers that pass false call invalidate() themselves.
     */
    public void setImageBitmap(Bitmap bitmap, Handler handler, boolean refresh) {
        this.image = bitmap;
        this.handler = handler;
        // Resets the transform but not centerPoint, so a new sticker appears where the last one
        // was.
        scale = 1f;
        degree = 0f;
        zoomed = false;
        mode = MODE_NONE;
        if (refresh) {
            invalidate();
        }
    }

    /** Sets the backdrop drawn under the sticker, stretched to the sticker's bounds; null removes it. */
    public void setBackgroundBitmap(Bitmap bitmap, boolean refresh) {
        this.background = bitmap;
        if (refresh) {
            invalidate();
        }
    }

    public Bitmap getImageBitmap() {
        return image;
    }

    /** Centre of the sticker in view pixels. */
    public void setCenterPoint(PointF point) {
        centerPoint.set(point.x, point.y);
        invalidate();
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    /** When editable the frame and the two corner handles are shown and touches move the sticker. */
    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    /** Sticker width as shown (bitmap width times the scale), before rotation. */
    public int getViewWidth() {
        return image == null ? 0 : (int) (image.getWidth() * scale);
    }

    public int getViewHeight() {
        return image == null ? 0 : (int) (image.getHeight() * scale);
    }

    /** Left edge of the unrotated sticker, in view pixels. */
    public float getLeftDistance() {
        return centerPoint.x - getViewWidth() / 2f;
    }

    /** Top edge of the unrotated sticker, in view pixels. */
    public float getTopDistance() {
        return centerPoint.y - getViewHeight() / 2f;
    }

    /** true once the sticker has been scaled or rotated with the corner handle. */
    public boolean isZoomed() {
        return zoomed;
    }

    public float getScale() {
        return scale;
    }

    public float getDegree() {
        return degree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || image.isRecycled()) {
            return;
        }
        float w = image.getWidth() * scale;
        float h = image.getHeight() * scale;
        float left = centerPoint.x - w / 2;
        float top = centerPoint.y - h / 2;
        if (background != null && !background.isRecycled()) {
            // Stretches the backdrop to the sticker's scaled size, e.g. a 100 by 50 backdrop under
            // a 200 by 200 sticker at scale 1 gets factors 2 and 4.
            matrix.setScale(w / background.getWidth(), h / background.getHeight());
            matrix.postTranslate(left, top);
            // Order matters: scale about the origin, move the top-left into place, then rotate
            // about the centre. Rotating first would swing the sticker around the view origin.
            matrix.postRotate(degree, centerPoint.x, centerPoint.y);
            canvas.drawBitmap(background, matrix, bitmapPaint);
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        matrix.postRotate(degree, centerPoint.x, centerPoint.y);
        canvas.drawBitmap(image, matrix, bitmapPaint);
        if (!editable) {
            return;
        }
        canvas.save();
        // Rotating the canvas lets the frame and handles be drawn with unrotated coordinates and
        // still land on the same corners as the bitmap.
        canvas.rotate(degree, centerPoint.x, centerPoint.y);
        canvas.drawRect(left, top, left + w, top + h, framePaint);
        float r = handleRadius;
        float m = r * 0.4f;
        // delete handle, top left: a cross
        handlePaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        canvas.drawCircle(left, top, r, handlePaint);
        canvas.drawLine(left - m, top - m, left + m, top + m, markPaint);
        canvas.drawLine(left - m, top + m, left + m, top - m, markPaint);
        // scale and rotate handle, bottom right: a diagonal double stroke
        float right = left + w;
        float bottom = top + h;
        handlePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawCircle(right, bottom, r, handlePaint);
        canvas.drawLine(right - m, bottom - m, right + m, bottom + m, markPaint);
        canvas.drawLine(right + m, bottom + m, right + m, bottom, markPaint);
        canvas.drawLine(right + m, bottom + m, right, bottom + m, markPaint);
        canvas.restore();
    }

    /** Where a corner of the unrotated sticker (sx, sy = -1 or 1) ends up after rotation. */
    private PointF corner(int sx, int sy) {
        // Maps a corner to the screen. For example, with centre (100,100), a 40 by 20 sticker and
        // degree 90, corner(1,1) starts at (120,110) and ends at (90,120).
        float[] p = {centerPoint.x + sx * getViewWidth() / 2f, centerPoint.y + sy * getViewHeight() / 2f};
        Matrix m = new Matrix();
        m.setRotate(degree, centerPoint.x, centerPoint.y);
        m.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    private boolean near(PointF p, float x, float y) {
        // Touch reach is 1.5 times the drawn handle radius, e.g. 18 dp, which makes the handles
        // easier to hit.
        float reach = handleRadius * 1.5f;
        return Math.hypot(p.x - x, p.y - y) <= reach;
    }

    private boolean inside(float x, float y) {
        float[] p = {x, y};
        Matrix m = new Matrix();
        // Turns the touch back by the sticker's rotation so it can be tested against the unrotated
        // rectangle.
        m.setRotate(-degree, centerPoint.x, centerPoint.y);
        m.mapPoints(p);
        return Math.abs(p[0] - centerPoint.x) <= getViewWidth() / 2f
                && Math.abs(p[1] - centerPoint.y) <= getViewHeight() / 2f;
    }

    private float angle(float x, float y) {
        // Angle from the centre in degrees, in the range -180 to 180.
        return (float) Math.toDegrees(Math.atan2(y - centerPoint.y, x - centerPoint.x));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (image == null || !editable) {
                    return false;
                }
                // Delete is checked first, so where the handles overlap on a small sticker, the
                // delete handle wins.
                if (near(corner(-1, -1), x, y)) {
                    mode = MODE_DELETE;
                } else if (near(corner(1, 1), x, y)) {
                    mode = MODE_ZOOM;
                    startScale = scale;
                    startDegree = degree;
                    // A scale gesture that starts exactly at the centre gives distance 0, and the
                    // move branch then does nothing.
                    startDistance = (float) Math.hypot(x - centerPoint.x, y - centerPoint.y);
                    startAngle = angle(x, y);
                } else if (inside(x, y)) {
                    mode = MODE_DRAG;
                    last.set(x, y);
                } else {
                    mode = MODE_NONE;
                    return false;
                }
                // Only claimed gestures stop parents from intercepting.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    centerPoint.offset(x - last.x, y - last.y);
                    last.set(x, y);
                    invalidate();
                } else if (mode == MODE_ZOOM && startDistance > 0) {
                    float distance = (float) Math.hypot(x - centerPoint.x, y - centerPoint.y);
                    // Floor on the scale so the shorter side never drops below one handle
                    // diameter. For example, 24 px handles on a 120 px side give a minimum of 0.2;
                    // Math.max(1, …) avoids division by zero.
                    float minScale = 2 * handleRadius / Math.max(1, Math.min(image.getWidth(), image.getHeight()));
                    // Scale follows the ratio of finger distances, e.g. a start of 1.0 at 50 px
                    // becomes 2.0 at 100 px.
                    scale = Math.max(minScale, startScale * distance / startDistance);
                    // Rotation follows the change in finger angle. When atan2 jumps across ±180,
                    // degree shifts by 360, which draws the same rotation.
                    degree = startDegree + angle(x, y) - startAngle;
                    zoomed = true;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Deletion needs the finger still on the delete handle at lift, so sliding off
                // before lifting cancels it.
                if (mode == MODE_DELETE && image != null && near(corner(-1, -1), x, y)) {
                    image = null;
                    background = null;
                    invalidate();
                    if (handler != null) {
                        // The message carries only what = MSG_REMOVED.
                        handler.sendEmptyMessage(MSG_REMOVED);
                    }
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                // Other actions are claimed only while a gesture is in progress.
                return mode != MODE_NONE;
        }
    }
}
