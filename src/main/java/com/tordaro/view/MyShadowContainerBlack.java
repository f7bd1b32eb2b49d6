/*
 * Paints a translucent black rounded rectangle with a blurred shadow before its children, so they
 * sit on a shadowed card. The card is inset from the view edges by the shadow's reach so the blur
 * is not cut off. The same inset becomes the default padding when no padding was given.
 */
package com.tordaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** RelativeLayout that draws a rounded panel with a drop shadow (shadowPaint) behind its children. */
public class MyShadowContainerBlack extends RelativeLayout {
    public Paint shadowPaint;
    public float shadowRadius;
    public float shadowDx;
    public float shadowDy;
    private final float cornerRadius;
    private final RectF rect = new RectF();

    public MyShadowContainerBlack(Context context) {
        this(context, null);
    }

    public MyShadowContainerBlack(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        shadowRadius = 6 * density;
        shadowDx = 0;
        shadowDy = 2 * density;
        cornerRadius = 8 * density;
        // Alpha 102 of 255, about 40 percent opaque; the same colour tints the shadow.
        int color = Color.argb(102, 0, 0, 0);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(color);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
        // a shadow layer on a shape is drawn only in software
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        // Only a view with no padding at all gets the default inset, so any padding set in XML is
        // kept as given.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0
                && getPaddingBottom() == 0) {
            int inset = (int) Math.ceil(insetSize());
            setPadding(inset, inset, inset, inset);
        }
    }

    private float insetSize() {
        // Blur radius plus the larger offset, e.g. at density 2: 12 + max(0, 4) = 16 px.
        return shadowRadius + Math.max(Math.abs(shadowDx), Math.abs(shadowDy));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shadowPaint != null) {
            float inset = insetSize();
            // Recomputed on each draw from the current public fields, unlike the padding, which is
            // set once in the constructor.
            rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // A view smaller than twice the inset draws no card.
            if (rect.width() > 0 && rect.height() > 0) {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);
            }
        }
        // Children are drawn afterwards, so they sit on top of the card.
        super.dispatchDraw(canvas);
    }
}
