/*
 * Shows one line of text in a dashed frame and lets a single finger drag it. The text starts
 * centred in the view, placed lazily once the view has a width, and afterwards its centre moves
 * only by drag deltas. drawText paints the text alone at that centre, so the same call serves
 * onDraw and drawing onto another canvas. textBox derives both the frame and the touch target from
 * the same text bounds plus a margin.
 */
package com.tordaro.tornerix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/** Overlay that draws one line of text and lets the user drag it into place. */
public class TextStickerView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final RectF box = new RectF();
    /**
     * 8 dp of padding around the text bounds, used for the frame and the hit area. It also sets
     * the dash pattern: 8 dp drawn, 4 dp gap.
     */
    private final float margin;
    private String text = "";
    /**
     * -1 marks the centre as not yet placed; placeIfNeeded then moves it to the middle of the
     * view.
     */
    private float centerX = -1;
    private float centerY = -1;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = 8 * getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28,
                getResources().getDisplayMetrics()));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.GRAY);
        framePaint.setPathEffect(new DashPathEffect(new float[] {margin, margin / 2}, 0));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Size in pixels. */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    /** Draws only the text where it stands (no frame), e.g. onto a bitmap to be saved. */
    public void drawText(Canvas canvas) {
        if (text.isEmpty()) {
            return;
        }
        placeIfNeeded();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Offsets by the bounds centre so the glyphs, not the baseline, are centred. For example,
        // bounds top -20 and bottom 0 give exactCenterY -10, so the baseline sits 10 px below
        // centerY.
        canvas.drawText(text, centerX - textBounds.exactCenterX(), centerY - textBounds.exactCenterY(), textPaint);
    }

    private void placeIfNeeded() {
        // Waits for layout, since before it getWidth() is 0 and the centre stays unplaced.
        if (centerX < 0 && getWidth() > 0) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
        }
    }

    private RectF textBox() {
        placeIfNeeded();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Reuses the single box field, so the returned rectangle is overwritten by the next call.
        box.set(centerX - textBounds.width() / 2f - margin, centerY - textBounds.height() / 2f - margin,
                centerX + textBounds.width() / 2f + margin, centerY + textBounds.height() / 2f + margin);
        return box;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.isEmpty()) {
            return;
        }
        drawText(canvas);
        // The frame appears only on screen; drawText on its own leaves it out.
        canvas.drawRect(textBox(), framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches outside the framed box return false, so views underneath receive them.
                if (text.isEmpty() || !textBox().contains(x, y)) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves by the finger's change since the last event, so the text keeps its
                    // offset from where it was grabbed.
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether this view owned the gesture, then ends any drag.
                boolean was = dragging;
                dragging = false;
                return was;
            default:
                return dragging;
        }
    }
}
