/*
 * Shows a bitmap with a four-corner crop shape over it and lets the user drag single corners or
 * whole edges to reshape it. The constructor clamps the starting corners to the bitmap and hands
 * them to a CropOverlay, which holds the live corners and draws them. onTouchEvent picks a drag
 * target on ACTION_DOWN, moves the matching corners by each ACTION_MOVE delta, and on ACTION_UP
 * calls sortCorners and reports getPoints to the listener. All coordinates are bitmap pixels: the
 * view measures the bitmap plus padding, onDraw shifts by half the padding, and touches are
 * shifted back by the same amount. Extra pointers pause moves, and lifting one ends the current
 * drag.
 */
package app.crop2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tordaro.view.MyViewPager;

import tornerix.util.TorneRixUtils;

import java.util.ArrayList;

public class CropOverlayView extends View {
	/**
	 * Its width and height bound every corner, and the constructor reads them, so it must not be
	 * null there.
	 */
	public Bitmap bitmap;
	/**
	 * Copied from the bitmap on each successful onDraw and returned by getDrawnSize; both stay 0
	 * until the first draw.
	 */
	public int bitmapWidth, bitmapHeight;

	public Context context;
	public CropOverlay overlay;
	/**
	 * Clamped corners from the constructor; restoreCrop puts these same objects back into overlay.
	 */
	public Point startTopLeft, startTopRight, startBottomRight, startBottomLeft;

	/**
	 * Last touch position in bitmap coordinates; each ACTION_MOVE measures its delta from here and
	 * then moves it forward.
	 */
	public float downX=0, downY=0;

	/**
	 * 1 while one pointer is down, 2 on the first event with several pointers, 3 on later ones;
	 * ACTION_MOVE acts only in state 1.
	 */
	public int touchState = 1;
	public int dragMode = 7; // 1:top-left, 2:top-right, 3:bottom-left, 4:bottom-right, 6:none, 11/44 横向移动, 22/33 纵向移动, 7: after pointer up
	/**
	 * Per-axis distance in pixels within which a touch picks an edge midpoint.
	 */
	public int hitTolerance;
	/**
	 * Per-axis distance in pixels within which a touch picks a corner; corners are tested only
	 * after all four edge midpoints miss.
	 */
	public int cornerHitSize;
	public int padding;// for drawing dragpoint out of image

	/**
	 * Told when a drag starts or ends and given the corners on ACTION_UP; may be null, and every
	 * use checks for that.
	 */
	public MyViewPager.PageMoveListener moveListener;

	/**
	 * points needs at least 8 ints: x,y of top-left, top-right, bottom-right and bottom-left.
	 * This is the same order getPoints returns and setPoints reads.
	 */
	public CropOverlayView(Context context, Bitmap bitmap,
			int[] points) {
		super(context);
		this.context = context;

		hitTolerance = TorneRixUtils.dpToPx(context, 24.0f);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// Works out to the smaller screen side divided by 22.5: a 1080 by 1920 display gives 1080
		// / 10 / 4.5 * 2 = 48, so padding is dpToPx(4) plus 48.
		int borderSpace = (int) (Math.min(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight()) / 10.0f / 4.5 * 2.0);
		padding = TorneRixUtils.dpToPx(context, 4.0f) + borderSpace;
		cornerHitSize = TorneRixUtils.dpToPx(context, 36.0f);
		this.bitmap = bitmap;
		startTopLeft = new Point(points[0], points[1]);
		startTopRight = new Point(points[2], points[3]);
		startBottomRight = new Point(points[4], points[5]);
		startBottomLeft = new Point(points[6], points[7]);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// 异常值的处理
		startTopLeft.x=Math.max(startTopLeft.x, 0);
		// Each coordinate is clamped into 0..bitmap width or height inclusive; with a 1000 by 2000
		// bitmap, a corner given as (-5, 2500) becomes (0, 2000).
		startTopLeft.x=Math.min(startTopLeft.x, bitmap.getWidth());
		startTopLeft.y=Math.max(startTopLeft.y, 0);
		startTopLeft.y=Math.min(startTopLeft.y, bitmap.getHeight());
		startTopRight.x=Math.max(startTopRight.x, 0);
		startTopRight.x=Math.min(startTopRight.x, bitmap.getWidth());
		startTopRight.y=Math.max(startTopRight.y, 0);
		startTopRight.y=Math.min(startTopRight.y, bitmap.getHeight());
		startBottomRight.x=Math.max(startBottomRight.x, 0);
		startBottomRight.x=Math.min(startBottomRight.x, bitmap.getWidth());
		startBottomRight.y=Math.max(startBottomRight.y, 0);
		startBottomRight.y=Math.min(startBottomRight.y, bitmap.getHeight());
		startBottomLeft.x=Math.max(startBottomLeft.x, 0);
		startBottomLeft.x=Math.min(startBottomLeft.x, bitmap.getWidth());
		startBottomLeft.y=Math.max(startBottomLeft.y, 0);
		startBottomLeft.y=Math.min(startBottomLeft.y, bitmap.getHeight());

		// overlay shares the start corner objects. Drags always replace corners with new
		// Points, which keeps the start corners at their starting values for restoreCrop. Changing a
		// corner in place would lose them.
		this.overlay = new CropOverlay(this.context, startTopLeft, startTopRight,
				startBottomRight,startBottomLeft, this.bitmap, padding);
		invalidate();
	}

	public void resetCrop() {
		// Sets the crop to the whole bitmap, (0,0) to (width,height), with new Points so the start
		// corners keep their values.
		overlay.topLeft = new Point(0, 0);
		overlay.topRight = new Point(bitmap.getWidth(), 0);
		overlay.bottomRight = new Point(bitmap.getWidth(), bitmap.getHeight());
		overlay.bottomLeft = new Point(0, bitmap.getHeight());
		overlay.sortCorners();
		invalidate();
	}
	//恢复crop
	public void restoreCrop(){
		// Brings back the corners clamped in the constructor, not those from the last setPoints.
		overlay.topLeft=startTopLeft;
		overlay.topRight=startTopRight;
		overlay.bottomRight=startBottomRight;
		overlay.bottomLeft=startBottomLeft;
		overlay.sortCorners();
		invalidate();
	}
	//得到最大值
	public ArrayList<Integer> getDrawnSize(){
		// Returns width then height as recorded by the last onDraw, not read from the bitmap now.
		ArrayList<Integer> re =new ArrayList<Integer>();
		re.add(bitmapWidth);
		re.add(bitmapHeight);
		return re;
	}
	//得到4个坐标点
	public int[] getPoints(){
		// A new array on each call, so callers may keep or change it without touching the overlay.
		int[] re=new int[8];
		re[0]=overlay.topLeft.x;
		re[1]=overlay.topLeft.y;
		re[2]=overlay.topRight.x;
		re[3]=overlay.topRight.y;
		re[4]=overlay.bottomRight.x;
		re[5]=overlay.bottomRight.y;
		re[6]=overlay.bottomLeft.x;
		re[7]=overlay.bottomLeft.y;
		return re;

	}
	//得到fit screen 高
	public int getFitScreenHeight(){
		// Both fit-screen sizes are just the bitmap size; no screen measure is involved.
		return bitmap.getHeight();
	}
	public int getFitScreenWidth(){
		return bitmap.getWidth();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(bitmap==null){
			return;
		}
		canvas.translate(padding/2, padding/2); // onDraw アウトオブバンドが無いようにTranslate

		// A failing drawBitmap is logged and skipped, leaving bitmapWidth and bitmapHeight at
		// their previous values, and the overlay is still drawn.
		try {
			canvas.drawBitmap(bitmap, 0, 0, null);
			// keep the correct max.
			bitmapWidth=bitmap.getWidth();
			bitmapHeight=bitmap.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Hands the view's horizontal scale to the overlay before each draw.
		overlay.scale = this.getScaleX();
		overlay.draw(canvas);

	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (bitmap == null) {
			// Without a bitmap the view asks for a fixed 200 by 200.
			setMeasuredDimension(200, 200);
		} else {
			try {
				// Adds the full padding to each side length while onDraw shifts by half, leaving
				// half the padding on every edge; with padding 60 a 1000 by 800 bitmap gives a
				// 1060 by 860 view drawn from (30,30).
				setMeasuredDimension(bitmap.getWidth() + padding, bitmap.getHeight() + padding);
			} catch (Exception e) {
				Log.e("error", e.toString());
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x, y;
		// onDraw draws the corners half the padding further along, so the touch is read in the
		// same place; the event is put back before it returns.
		e.offsetLocation(-padding / 2, -padding / 2);

		// More than one pointer moves touchState from 1 to 2 and then 3; the first single-pointer
		// event afterwards takes its position as the new baseline, so the next move does not jump
		// by the distance the finger traveled meanwhile.
		if (e.getPointerCount() > 1) {
			if (touchState == 1) {
				touchState = 2;
			} else if (touchState == 2) {
				touchState = 3;
			}
		} else {
			if (touchState == 2 || touchState == 3) {
				downX = e.getX();
				downY = e.getY();
			}
			touchState = 1;
		}

		if (overlay != null) {
			// Cleared on every event; only corner drags in ACTION_MOVE set them again.
			overlay.touchX = -1;
			overlay.touchY = -1;
		}
		switch (e.getActionMasked()) {
		// 押し始まりの場合
		case MotionEvent.ACTION_DOWN:
			// The hit test tries the edge midpoints in the order top, left, bottom, right, then
			// the corners, and the first match wins. Midpoints use integer halving: with topLeft
			// (100,50) and topRight (500,70) the top midpoint is (300,60), and a touch at (310,75)
			// selects dragMode 22 when hitTolerance is at least 15.
			downX = e.getX();
			downY = e.getY();
			//////// crop
			if (Math.abs((int) downX - (overlay.topLeft.x + (overlay.topRight.x-overlay.topLeft.x)/2) )<= hitTolerance
					&& Math.abs((int) downY - (overlay.topLeft.y+(overlay.topRight.y-overlay.topLeft.y)/2)) <= hitTolerance){
				this.dragMode =22; // 纵向,改变top
			} else if (Math.abs((int) downX - (overlay.topLeft.x + (overlay.bottomLeft.x -overlay.topLeft.x) / 2)) <= hitTolerance
					&&  Math.abs((int) downY - (overlay.topLeft.y+(overlay.bottomLeft.y-overlay.topLeft.y)/2)) <= hitTolerance){
				this.dragMode =11; //横向,改变Left
			} else if (Math.abs((int) downX - (overlay.bottomRight.x + (overlay.bottomLeft.x
					- overlay.bottomRight.x) / 2)) <= hitTolerance
					&&  Math.abs((int) downY - (overlay.bottomRight.y+(overlay.bottomLeft.y-overlay.bottomRight.y)/2)) <= hitTolerance){
				this.dragMode =33; //纵向,改变bottom
			}  else if (Math.abs((int) downX - (overlay.bottomRight.x + (overlay.topRight.x
					- overlay.bottomRight.x) / 2)) <= hitTolerance
					&&  Math.abs((int) downY - (overlay.bottomRight.y+(overlay.topRight.y-overlay.bottomRight.y)/2)) <= hitTolerance){
				this.dragMode =44; //横向,改变Right
			}  else if((Math.abs((int) downX- overlay.topLeft.x) <= cornerHitSize
					&& Math.abs((int) downY - overlay.topLeft.y) <= cornerHitSize)) { //四个角图点
				// A corner is picked when the touch is within cornerHitSize of it on both axes, a
				// square test rather than a circle.
				this.dragMode = 1;
			} else if (Math.abs((int) downX - overlay.topRight.x) <= cornerHitSize
					&&  Math.abs((int) downY - overlay.topRight.y)<= cornerHitSize) {
				this.dragMode = 2;
			} else if (Math.abs((int) downX - overlay.bottomLeft.x) <= cornerHitSize
					&& Math.abs((int) downY - overlay.bottomLeft.y) <= cornerHitSize) {
				this.dragMode = 3;
			} else if (Math.abs((int) downX - overlay.bottomRight.x) <= cornerHitSize
					&& Math.abs((int) downY - overlay.bottomRight.y) <= cornerHitSize) {
				this.dragMode = 4;
			} else {
				// A touch away from every handle gets dragMode 6, which matches no move case, and
				// paging is left enabled.
				this.dragMode = 6;
			}
			Log.v("mtest", "aaaass" + dragMode);
			// 辺または角に触れていればページ送りを止める（６以外）
			if (moveListener != null) {
				if (this.dragMode != 6) {
					moveListener.setCropDragging(true);
				} else {
					moveListener.setCropDragging(false);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// States 3 and 2 both skip the move, so a second finger never drags corners.
			if (touchState == 3)
				break;
			if (touchState == 1) {
				// xy移動量を計算
				int moveX = (int) (e.getX() - downX);
				int moveY = (int) (e.getY() - downY);

				// 今回のポジションを覚える
				downX = e.getX();
				downY = e.getY();

				// 画像サイズの取得
				int cols = bitmap.getWidth();
				int rows = bitmap.getHeight();

				if (!(moveX == 0 && moveY == 0)) {
					switch (this.dragMode) {
					case 1:// topleft
						// Corner drags move one corner on both axes and publish its new position
						// in touchX/touchY; with a 1000-wide bitmap, topLeft.x 990 plus moveX 30
						// clamps to 1000.
						x = overlay.topLeft.x + moveX;
						y = overlay.topLeft.y + moveY;
						x = Math.min(cols, Math.max(0, x));
						y = Math.min(rows, Math.max(0, y));
						overlay.topLeft = new Point((int) x, (int) y);
						overlay.touchX = (int) x;
						overlay.touchY = (int) y;
						break;
					case 2:// topRight
						x = overlay.topRight.x + moveX;
						y = overlay.topRight.y + moveY;
						x = Math.min(cols, Math.max(0, x));
						y = Math.min(rows, Math.max(0, y));
						overlay.topRight = new Point((int) x, (int) y);
						overlay.touchX = (int) x;
						overlay.touchY = (int) y;
						break;
					case 3:// bottomLeft
						x = overlay.bottomLeft.x + moveX;
						y = overlay.bottomLeft.y + moveY;
						x = Math.min(cols, Math.max(0, x));
						y = Math.min(rows, Math.max(0, y));
						overlay.bottomLeft = new Point((int) x, (int) y);
						overlay.touchX = (int) x;
						overlay.touchY = (int) y;
						break;
					case 4:// bottomRight
						x = overlay.bottomRight.x + moveX;
						y = overlay.bottomRight.y + moveY;
						x = Math.min(cols, Math.max(0, x));
						y = Math.min(rows, Math.max(0, y));
						overlay.bottomRight = new Point((int) x,
								(int) y);
						overlay.touchX = (int) x;
						overlay.touchY = (int) y;
						break;

					case 22:// 纵向移动
						// top
						x = overlay.topLeft.x;
						// Edge drags shift both corners of the edge along one axis and leave
						// touchX/touchY at -1; each corner is clamped on its own, so with top y
						// values 10 and 30 and moveY -20 they become 0 and 10, changing the edge's
						// slope.
						y = overlay.topLeft.y + moveY;
						x = Math.min(cols, Math.max(0, x));
						y = Math.min(rows, Math.max(0, y));
						overlay.topLeft = new Point((int) x, (int) y);
						overlay.touchX = -1;
						overlay.touchY = -1;
						// topRight
						x = overlay.topRight.x;
						y = overlay.topRight.y + moveY;
						x = Math.min(cols, Math.max(0, x));
						y = Math.min(rows, Math.max(0, y));
						overlay.topRight = new Point((int) x, (int) y);
						overlay.touchX = -1;
						overlay.touchY = -1;
						break;
					case 33:// bottom Left and Right 纵向移动
						// bottomLeft
						x = overlay.bottomLeft.x;
						y = overlay.bottomLeft.y + moveY;
						x = Math.min(cols, Math.max(0, x));
						y = Math.min(rows, Math.max(0, y));
						overlay.bottomLeft = new Point((int) x, (int) y);
						overlay.touchX = -1;
						overlay.touchY = -1;
						// bottomRight
						x = overlay.bottomRight.x;
						y = overlay.bottomRight.y + moveY;
						x = Math.min(cols, Math.max(0, x));
						y = Math.min(rows, Math.max(0, y));
						overlay.bottomRight = new Point((int) x,
								(int) y);
						overlay.touchX = -1;
						overlay.touchY = -1;
						break;
					case 11:// top Left and bottom Left 横向移动
						// topLeft
						x = overlay.topLeft.x + moveX;
						y = overlay.topLeft.y;
						x = Math.min(cols, Math.max(0, x));
						y = Math.min(rows, Math.max(0, y));
						overlay.topLeft = new Point((int) x, (int) y);
						overlay.touchX = -1;
						overlay.touchY = -1;
						// bottomLeft
						x = overlay.bottomLeft.x + moveX;
						y = overlay.bottomLeft.y;
						x = Math.min(cols, Math.max(0, x));
						y = Math.min(rows, Math.max(0, y));
						overlay.bottomLeft = new Point((int) x, (int) y);
						overlay.touchX = -1;
						overlay.touchY = -1;
						break;
					case 44:// bottom Right and top Right 横向移动
						x = overlay.bottomRight.x + moveX;
						y = overlay.bottomRight.y;
						x = Math.min(cols, Math.max(0, x));
						y = Math.min(rows, Math.max(0, y));
						overlay.bottomRight = new Point((int) x,
								(int) y);
						overlay.touchX = -1;
						overlay.touchY = -1;

						// topRight
						x = overlay.topRight.x + moveX;
						y = overlay.topRight.y;
						x = Math.min(cols, Math.max(0, x));
						y = Math.min(rows, Math.max(0, y));
						overlay.topRight = new Point((int) x, (int) y);
						overlay.touchX = -1;
						overlay.touchY = -1;

						break;
					}
					// Redraws after any nonzero move, even when dragMode matched no case.
					this.invalidate();
				}
			}
			break;
				
		case MotionEvent.ACTION_UP:
			overlay.touchX = -1;
			overlay.touchY = -1;
			// sortCorners runs when the last finger lifts and before getPoints, so the listener
			// receives the corners as they are after that call.
			overlay.sortCorners();
			if (moveListener != null) {
				moveListener.setCropDragging(false);// 允许滑动
			}
			// 向外传递4个点坐标
			if (moveListener != null) {
				// Passes the 8 ints in getPoints order.
				moveListener.onCropPointsChanged(getPoints());
			}

			this.invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (moveListener != null) {
				moveListener.setCropDragging(false);// 允许滑动
			}
			// dragMode 7 matches no move case, so after an extra pointer lifts, the remaining
			// finger moves nothing until a new ACTION_DOWN.
			this.dragMode = 7;
			overlay.touchX = -1;
			overlay.touchY = -1;
			overlay.sortCorners();
			this.invalidate();
			break;
		}
		e.offsetLocation(padding / 2, padding / 2);
		return true;
	}

	@Override
	public void setScaleY(float scale) {
		super.setScaleY(scale);
		// Invalidates so the overlay is redrawn with the scale onDraw reads.
		this.invalidate();
	}

	//从外部得到4个坐标点值 用上次保存的值
	public void setPoints(int[] points){
		// Replaces overlay with new corners but leaves the start corners alone, so restoreCrop still
		// returns to the constructor values. points is not clamped and needs at least 8 entries.
		Point bottomLeft = new Point(points[6], points[7]),
				topLeft = new Point(points[0], points[1]),
				topRight = new Point(points[2], points[3]),
				bottomRight =new  Point(points[4], points[5]);
		// A new CropOverlay replaces the old one, so nothing held only in the old overlay object
		// carries over.
		overlay = new CropOverlay(
				context,
				topLeft,
				topRight,
				bottomRight,bottomLeft,
				bitmap, padding);
		invalidate();
	}
	public void setMoveListener(MyViewPager.PageMoveListener listener){
		moveListener=listener;
	}

}
