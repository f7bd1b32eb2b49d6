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

/**
 * Shows the bitmap with a draggable four-corner crop area. Corner positions are in bitmap pixels,
 * and the constructor and drags keep them within 0..width and 0..height.
 */
public class CropOverlayView extends View {
	public Bitmap bitmap;
	public int bitmapWidth, bitmapHeight;

	public Context context;
	public CropOverlay cropState;
	public Point cropPointA, cropPointB, cropPointC, cropPointD;

	public float downX=0, downY=0;

	/**
	 * 1 means one pointer, 2 the first event with several pointers, and 3 later multi-pointer
	 * events, during which moves are ignored.
	 */
	public int touchState = 1;
	public int dragMode = 7; // 1:top-left, 2:top-right, 3:bottom-left, 4:bottom-right, 6:none, 11/44 横向移动, 22/33 纵向移动, 7: after pointer up
	public int hitTolerance;
	public int cornerHitSize;
	public int padding;// for drawing dragpoint out of image

	public MyViewPager.PageMoveListener moveListener;

	/**
	 * cropState needs at least 8 ints: x,y of top-left, top-right, bottom-right and bottom-left.
	 * This is the same order getPoint returns and setPoint reads.
	 */
	public CropOverlayView(Context context, Bitmap bitmap,
			int[] cropState) {
		super(context);
		this.context = context;

		hitTolerance = TorneRixUtils.dpToPx(context, 24.0f);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// A tenth of the shorter screen side, times 2/4.5. For example, a 1080-pixel side gives
		// 1080/10/4.5*2 = 48.
		int borderSpace = (int) (Math.min(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight()) / 10.0f / 4.5 * 2.0);
		padding = TorneRixUtils.dpToPx(context, 4.0f) + borderSpace;
		cornerHitSize = TorneRixUtils.dpToPx(context, 36.0f);
		this.bitmap = bitmap;
		cropPointA = new Point(cropState[0], cropState[1]);
		cropPointB = new Point(cropState[2], cropState[3]);
		cropPointC = new Point(cropState[4], cropState[5]);
		cropPointD = new Point(cropState[6], cropState[7]);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// 异常值的处理
		cropPointA.x=Math.max(cropPointA.x, 0);
		// Upper bounds are inclusive, so a corner may sit exactly on the right or bottom edge.
		cropPointA.x=Math.min(cropPointA.x, bitmap.getWidth());
		cropPointA.y=Math.max(cropPointA.y, 0);
		cropPointA.y=Math.min(cropPointA.y, bitmap.getHeight());
		cropPointB.x=Math.max(cropPointB.x, 0);
		cropPointB.x=Math.min(cropPointB.x, bitmap.getWidth());
		cropPointB.y=Math.max(cropPointB.y, 0);
		cropPointB.y=Math.min(cropPointB.y, bitmap.getHeight());
		cropPointC.x=Math.max(cropPointC.x, 0);
		cropPointC.x=Math.min(cropPointC.x, bitmap.getWidth());
		cropPointC.y=Math.max(cropPointC.y, 0);
		cropPointC.y=Math.min(cropPointC.y, bitmap.getHeight());
		cropPointD.x=Math.max(cropPointD.x, 0);
		cropPointD.x=Math.min(cropPointD.x, bitmap.getWidth());
		cropPointD.y=Math.max(cropPointD.y, 0);
		cropPointD.y=Math.min(cropPointD.y, bitmap.getHeight());

		// cropState shares the cropPointA..D objects. Drags always replace corners with new
		// Points, which keeps cropPointA..D at their starting values for restoreCrop. Changing a
		// corner in place would lose them.
		this.cropState = new CropOverlay(this.context, cropPointA, cropPointB,
				cropPointC,cropPointD, this.bitmap, padding);
		invalidate();
	}

	public void resetCrop() {
		cropState.topLeft = new Point(0, 0);
		cropState.topRight = new Point(bitmap.getWidth(), 0);
		cropState.bottomRight = new Point(bitmap.getWidth(), bitmap.getHeight());
		cropState.bottomLeft = new Point(0, bitmap.getHeight());
		cropState.sortCorners();
		invalidate();
	}
	//恢复crop
	public void restoreCrop(){
		cropState.topLeft=cropPointA;
		cropState.topRight=cropPointB;
		cropState.bottomRight=cropPointC;
		cropState.bottomLeft=cropPointD;
		cropState.sortCorners();
		invalidate();
	}
	//得到最大值
	public ArrayList<Integer> getMax(){
		// Both sizes are recorded in onDraw, so they are 0 until the first draw.
		ArrayList<Integer> re =new ArrayList<Integer>();
		re.add(bitmapWidth);
		re.add(bitmapHeight);
		return re;
	}
	//得到4个坐标点
	public int[] getPoint(){
		int[] re=new int[8];
		re[0]=cropState.topLeft.x;
		re[1]=cropState.topLeft.y;
		re[2]=cropState.topRight.x;
		re[3]=cropState.topRight.y;
		re[4]=cropState.bottomRight.x;
		re[5]=cropState.bottomRight.y;
		re[6]=cropState.bottomLeft.x;
		re[7]=cropState.bottomLeft.y;
		return re;

	}
	//得到fit screen 高
	public int getfitscreenheight(){
		return bitmap.getHeight();
	}
	public int getfitscreenwidth(){
		return bitmap.getWidth();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(bitmap==null){
			return;
		}
		// onMeasure adds the full padding, so shifting by half leaves room on every side for
		// handles at the bitmap edges. With padding 60, that is 30 pixels each side.
		canvas.translate(padding/2, padding/2); // onDraw アウトオブバンドが無いようにTranslate

		try {
			canvas.drawBitmap(bitmap, 0, 0, null);
			// keep the correct max.
			bitmapWidth=bitmap.getWidth();
			bitmapHeight=bitmap.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}

		cropState.scale = this.getScaleX();
		cropState.draw(canvas);

	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (bitmap == null) {
			setMeasuredDimension(200, 200);
		} else {
			try {
				setMeasuredDimension(bitmap.getWidth() + padding, bitmap.getHeight() + padding);
			} catch (Exception e) {
				Log.e("error", e.toString());
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x2, y2;
		// onDraw draws the corners half the padding further along, so the touch is read in the
		// same place; the event is put back before it returns.
		e.offsetLocation(-padding / 2, -padding / 2);

		if (e.getPointerCount() > 1) {
			if (touchState == 1) {
				touchState = 2;
			} else if (touchState == 2) {
				touchState = 3;
			}
		} else {
			if (touchState == 2 || touchState == 3) {
				// Back to one pointer after several, so restart from here. Otherwise the next move
				// would jump by the distance covered during multi-touch.
				downX = e.getX();
				downY = e.getY();
			}
			touchState = 1;
		}

		if (cropState != null) {
			// The touch marker is cleared on every event, and only a corner drag sets it again.
			cropState.touchX = -1;
			cropState.touchY = -1;
		}
		switch (e.getActionMasked()) {
		// 押し始まりの場合
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			//////// crop
			if (Math.abs((int) downX - (cropState.topLeft.x + (int)(cropState.topRight.x-cropState.topLeft.x)/2) )<= hitTolerance
					&& Math.abs((int) downY - (cropState.topLeft.y+(int)(cropState.topRight.y-cropState.topLeft.y)/2)) <= hitTolerance){
				this.dragMode =22; // 纵向,改变top
			} else if (Math.abs((int) downX - (cropState.topLeft.x + (int) (cropState.bottomLeft.x -cropState.topLeft.x) / 2)) <= hitTolerance
					&&  Math.abs((int) downY - (cropState.topLeft.y+(int )(cropState.bottomLeft.y-cropState.topLeft.y)/2)) <= hitTolerance){
				this.dragMode =11; //横向,改变Left
			} else if (Math.abs((int) downX - (cropState.bottomRight.x + (int) (cropState.bottomLeft.x
					- cropState.bottomRight.x) / 2)) <= hitTolerance
					&&  Math.abs((int) downY - (cropState.bottomRight.y+(int )(cropState.bottomLeft.y-cropState.bottomRight.y)/2)) <= hitTolerance){
				this.dragMode =33; //纵向,改变bottom
			}  else if (Math.abs((int) downX - (cropState.bottomRight.x + (int) (cropState.topRight.x
					- cropState.bottomRight.x) / 2)) <= hitTolerance
					&&  Math.abs((int) downY - (cropState.bottomRight.y+(int )(cropState.topRight.y-cropState.bottomRight.y)/2)) <= hitTolerance){
				this.dragMode =44; //横向,改变Right
			}  else if((Math.abs((int) downX- cropState.topLeft.x) <= cornerHitSize
					&& Math.abs((int) downY - cropState.topLeft.y) <= cornerHitSize)) { //四个角图点
				this.dragMode = 1;
			} else if (Math.abs((int) downX - cropState.topRight.x) <= cornerHitSize
					&&  Math.abs((int) downY - cropState.topRight.y)<= cornerHitSize) {
				this.dragMode = 2;
			} else if (Math.abs((int) downX - cropState.bottomLeft.x) <= cornerHitSize
					&& Math.abs((int) downY - cropState.bottomLeft.y) <= cornerHitSize) {
				this.dragMode = 3;
			} else if (Math.abs((int) downX - cropState.bottomRight.x) <= cornerHitSize
					&& Math.abs((int) downY - cropState.bottomRight.y) <= cornerHitSize) {
				this.dragMode = 4;
			} else {
				// 6 means nothing was hit, so later moves change nothing until the next
				// ACTION_DOWN.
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
			if (touchState == 3)
				break;
			if (touchState == 1) {
				// xy移動量を計算
				int moveXInt = (int) (e.getX() - downX);
				int moveYInt = (int) (e.getY() - downY);

				// 今回のポジションを覚える
				downX = e.getX();
				downY = e.getY();

				// 画像サイズの取得
				int cols = bitmap.getWidth();
				int rows = bitmap.getHeight();

				if (!(moveXInt == 0 && moveYInt == 0)) {
					switch (this.dragMode) {
					case 1:// topleft
						x2 = cropState.topLeft.x + moveXInt;
						y2 = cropState.topLeft.y + moveYInt;
						// Clamped to the bitmap; for example, x 1250 on a 1200-wide bitmap becomes
						// 1200.
						x2 = Math.min(cols, Math.max(0, x2));
						y2 = Math.min(rows, Math.max(0, y2));
						cropState.topLeft = new Point((int) x2, (int) y2);
						cropState.touchX = (int) x2;
						cropState.touchY = (int) y2;
						break;
					case 2:// topRight
						x2 = cropState.topRight.x + moveXInt;
						y2 = cropState.topRight.y + moveYInt;
						x2 = Math.min(cols, Math.max(0, x2));
						y2 = Math.min(rows, Math.max(0, y2));
						cropState.topRight = new Point((int) x2, (int) y2);
						cropState.touchX = (int) x2;
						cropState.touchY = (int) y2;
						break;
					case 3:// bottomLeft
						x2 = cropState.bottomLeft.x + moveXInt;
						y2 = cropState.bottomLeft.y + moveYInt;
						x2 = Math.min(cols, Math.max(0, x2));
						y2 = Math.min(rows, Math.max(0, y2));
						cropState.bottomLeft = new Point((int) x2, (int) y2);
						cropState.touchX = (int) x2;
						cropState.touchY = (int) y2;
						break;
					case 4:// bottomRight
						x2 = cropState.bottomRight.x + moveXInt;
						y2 = cropState.bottomRight.y + moveYInt;
						x2 = Math.min(cols, Math.max(0, x2));
						y2 = Math.min(rows, Math.max(0, y2));
						cropState.bottomRight = new Point((int) x2,
								(int) y2);
						cropState.touchX = -1;
						cropState.touchY = -1;
						cropState.touchX = (int) x2;
						cropState.touchY = (int) y2;
						break;

					case 22:// 纵向移动
						// top
						x2 = cropState.topLeft.x + 0;
						y2 = cropState.topLeft.y + moveYInt;
						x2 = Math.min(cols, Math.max(0, x2));
						y2 = Math.min(rows, Math.max(0, y2));
						cropState.topLeft = new Point((int) x2, (int) y2);
						cropState.touchX = -1;
						cropState.touchY = -1;
						// topRight
						x2 = cropState.topRight.x + 0;
						y2 = cropState.topRight.y + moveYInt;
						x2 = Math.min(cols, Math.max(0, x2));
						y2 = Math.min(rows, Math.max(0, y2));
						cropState.topRight = new Point((int) x2, (int) y2);
						cropState.touchX = -1;
						cropState.touchY = -1;
						break;
					case 33:// bottom Left and Right 纵向移动
						// bottomLeft
						x2 = cropState.bottomLeft.x + 0;
						y2 = cropState.bottomLeft.y + moveYInt;
						x2 = Math.min(cols, Math.max(0, x2));
						y2 = Math.min(rows, Math.max(0, y2));
						cropState.bottomLeft = new Point((int) x2, (int) y2);
						cropState.touchX = -1;
						cropState.touchY = -1;
						// bottomRight
						x2 = cropState.bottomRight.x + 0;
						y2 = cropState.bottomRight.y + moveYInt;
						x2 = Math.min(cols, Math.max(0, x2));
						y2 = Math.min(rows, Math.max(0, y2));
						cropState.bottomRight = new Point((int) x2,
								(int) y2);
						cropState.touchX = -1;
						cropState.touchY = -1;
						break;
					case 11:// top Left and bottom Left 横向移动
						// topLeft
						x2 = cropState.topLeft.x + moveXInt;
						y2 = cropState.topLeft.y + 0;
						x2 = Math.min(cols, Math.max(0, x2));
						y2 = Math.min(rows, Math.max(0, y2));
						cropState.topLeft = new Point((int) x2, (int) y2);
						cropState.touchX = -1;
						cropState.touchY = -1;
						// bottomLeft
						x2 = cropState.bottomLeft.x + moveXInt;
						y2 = cropState.bottomLeft.y + 0;
						x2 = Math.min(cols, Math.max(0, x2));
						y2 = Math.min(rows, Math.max(0, y2));
						cropState.bottomLeft = new Point((int) x2, (int) y2);
						cropState.touchX = -1;
						cropState.touchY = -1;
						break;
					case 44:// bottom Right and top Right 横向移动
						x2 = cropState.bottomRight.x + moveXInt;
						y2 = cropState.bottomRight.y + 0;
						x2 = Math.min(cols, Math.max(0, x2));
						y2 = Math.min(rows, Math.max(0, y2));
						cropState.bottomRight = new Point((int) x2,
								(int) y2);
						cropState.touchX = -1;
						cropState.touchY = -1;

						// topRight
						x2 = cropState.topRight.x + moveXInt;
						y2 = cropState.topRight.y + 0;
						x2 = Math.min(cols, Math.max(0, x2));
						y2 = Math.min(rows, Math.max(0, y2));
						cropState.topRight = new Point((int) x2, (int) y2);
						cropState.touchX = -1;
						cropState.touchY = -1;

						break;
					}
					this.invalidate();
				}
			}
			break;
				
		case MotionEvent.ACTION_UP:
			cropState.touchX = -1;
			cropState.touchY = -1;
			// Corners may cross while dragging; they are re-sorted only once the finger lifts.
			cropState.sortCorners();
			if (moveListener != null) {
				moveListener.setCropDragging(false);// 允许滑动
			}
			// 向外传递4个点坐标
			if (moveListener != null) {
				// Passes the 8 ints in getPoint order.
				moveListener.onCropPointsChanged(getPoint());
			}

			this.invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (moveListener != null) {
				moveListener.setCropDragging(false);// 允许滑动
			}
			// 7 matches no drag case, so the remaining finger moves nothing until a new
			// ACTION_DOWN.
			this.dragMode = 7;
			cropState.touchX = -1;
			cropState.touchY = -1;
			cropState.sortCorners();
			this.invalidate();
			break;
		}
		e.offsetLocation(padding / 2, padding / 2);
		return true;
	}

	@Override
	public void setScaleY(float scale) {
		super.setScaleY(scale);
		this.invalidate();
	}

	//从外部得到4个坐标点值 用上次保存的值
	public void setPoint(int[] points){
		// Replaces cropState with new corners but leaves cropPointA..D alone, so restoreCrop still
		// returns to the constructor values. points is not clamped and needs at least 8 entries.
		Point bottomLeft = new Point(points[6], points[7]),
				topLeft = new Point(points[0], points[1]),
				topRight = new Point(points[2], points[3]),
				bottomRight =new  Point(points[4], points[5]);
		cropState = new CropOverlay(
				context,
				topLeft,
				topRight,
				bottomRight,bottomLeft,
				bitmap, padding);
		invalidate();
	}
	public void setmovelistener(MyViewPager.PageMoveListener m){
		moveListener=m;
	}

}
