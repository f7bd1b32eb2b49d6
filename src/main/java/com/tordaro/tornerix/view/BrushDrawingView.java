/*
 * Records free-hand strokes from single-finger touch input and draws them over the view. A
 * touch-down starts the shared working path, and each move extends it with a quadratic curve
 * ending halfway between the last two points. Lifting the finger pushes the path with the current
 * brush onto undoStack and empties redoStack. onDraw paints every stacked stroke and then the
 * stroke in progress, and getPaintBitmap repaints the same stack onto a fresh bitmap. Edits that
 * callers make to the public stacks show only after the view is next invalidated.
 */
package com.tordaro.tornerix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Stack;

import app.drawing.PaintPathCopy;

/** Free-hand drawing layer: each stroke goes on undoStack; undone strokes wait on redoStack. */
public class BrushDrawingView extends View {
    /** Strokes shown, oldest first. */
    public final Stack<PaintPathCopy> undoStack = new Stack<PaintPathCopy>();
    /** Strokes taken back by undo, most recent on top; a new stroke empties it. */
    public final Stack<PaintPathCopy> redoStack = new Stack<PaintPathCopy>();

    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Last touch point. A move uses it as the control point, so the curve ends halfway between it
     * and the new point.
     */
    private float lastX;
    private float lastY;
    /**
     * True between a down event and its up or cancel, so a move or up without a preceding down is
     * refused.
     */
    private boolean drawing;

    public BrushDrawingView(Context context) {
        this(context, null);
    }

    public BrushDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setColor(Color.BLACK);
        // Width is 4 dp scaled by screen density, e.g. 4 × 2.0 = 8 px on a density-2 screen.
        brushPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** The shown strokes on a transparent bitmap of the view's size; null when there are none. */
    public Bitmap getPaintBitmap() {
        // With no strokes, or before layout, this returns null, because Bitmap.createBitmap does
        // not accept a zero width or height.
        if (undoStack.isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (PaintPathCopy stroke : undoStack) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PaintPathCopy stroke : undoStack) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (drawing) {
            canvas.drawPath(path, brushPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once a stroke has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                drawing = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!drawing) {
                    return false;
                }
                // Smoothing, e.g. last (0,0) and new (10,4) curve toward the midpoint (5,2) with
                // (0,0) as control, so the path trails half a step behind the finger until the up
                // event.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!drawing) {
                    return false;
                }
                // Closes the gap left by midpoint smoothing by running straight to the lift point.
                path.lineTo(x, y);
                undoStack.push(new PaintPathCopy(path, brushPaint));
                redoStack.clear();
                path.reset();
                drawing = false;
                break;
            // A cancelled stroke is dropped without touching either stack.
            case MotionEvent.ACTION_CANCEL:
                path.reset();
                drawing = false;
                break;
            // Other actions, such as extra pointers, are accepted without a redraw.
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
