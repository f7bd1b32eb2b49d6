/*
 * Draws a drawable resource inside a line of text, shifting it vertically within the line and
 * reporting font metrics that size the line around the drawable.
 */
package app.crop2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import app.util.AppHelpers;

/** {@link ImageSpan} that is vertically centered. */
public class CenteredImageSpan extends ImageSpan {

  public CenteredImageSpan(Context context, int resourceId) {
    super(context, resourceId);
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int baseline,
      int bottom, Paint paint) {

    Drawable drawable = getDrawable();
    canvas.save();

    // The offset comes from AppHelpers.divideAndOffset on the line height, the drawable's bottom
    // bound, 2 and top; save/restore keeps the translation from leaking into other spans.
    int shift = AppHelpers.divideAndOffset((bottom - top) , drawable.getBounds().bottom, 2, top);

    canvas.translate(x, shift);
    drawable.draw(canvas);
    canvas.restore();
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    Rect bounds = getDrawable().getBounds();

    if (fm != null) {
      Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
      int fontHeight = paintMetrics.bottom - paintMetrics.top;
      int drawableHeight = bounds.bottom - bounds.top;
      int centerY = drawableHeight / 2;
      int pad = fontHeight / 4;
      int offset = centerY - pad;

      // Ascent and descent split the drawable height around the baseline, raised by a quarter of
      // the font height: drawable 40 and font 20 give centerY 20, pad 5, ascent -25, descent 15.
      // The advance returned is bounds.right.
      fm.ascent = -(centerY + pad);
      fm.top = fm.ascent;
      fm.bottom = offset;
      fm.descent = offset;
    }

    return bounds.right;
  }
}
