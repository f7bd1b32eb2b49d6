/*
 * Draws a filled, anti-aliased circle of the given color, centered in the view, with a radius of
 * half the canvas width.
 */
package app.crop2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorDotView extends View{

	public int color;
	public Paint paint;

	/**
	 * attrs is not passed on; the view is always built with a null attribute set.
	 */
	public ColorDotView(Context context,AttributeSet attrs , int color) {
		super(context,null);
		this.color = color;
		paint = new Paint();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setAntiAlias(true);
		paint.setColor(this.color);
		canvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, canvas.getWidth()/2, paint);
	}
	
}
