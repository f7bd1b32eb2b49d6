/*
 * Draws a crop editor over a bitmap: everything outside a four-corner polygon is dimmed, the
 * polygon shows the image, and its outline carries a ring handle on each corner and a pill-shaped
 * handle on each edge. Handle sizes come from a tenth of the display's shorter side, computed once
 * in the constructor. The corner Points are public and shared with the caller; sortCorners assigns
 * the four roles by position, and draw uses those roles as they stand without re-sorting. Callers
 * also set scale, by which draw shrinks handles and strokes, and touchX/touchY, which turn on a 3x
 * magnifier lens.
 */
package app.crop2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.WindowManager;

import app.util.AppHelpers;

import com.tordaro.tornerix.R;

import java.util.ArrayList;

public class CropOverlay extends Drawable {
  /**
   * These hold the caller's Point objects by reference; sortCorners may change which field points
   * at which object, and edits to a Point show up on the next draw without re-sorting.
   */
  public Point topLeft, topRight, bottomLeft, bottomRight;
  public Bitmap bitmap;
  public int cropLineColor;
  public int handleRadius;
  public int handleSize;
  public int baseSize;
  public Paint linePaint;
  /**
   * Lens outline: a circle of radius baseSize centered at (baseSize, baseSize), so it fills the
   * square from 0 to 2 * baseSize before the placement translate in draw.
   */
  public Path magnifierPath = new Path();
  public Matrix magnifierMatrix  = new Matrix();
  public Paint magnifierPaint = new Paint();
  public int innerHandleRadius;

  /**
   * Corners arrive as top-left, top-right, bottom-right, bottom-left, but sortCorners at the end
   * reassigns the roles by position, so the arguments only need to be the four points.
   */
  public CropOverlay(Context context, Point topLeft, Point topRight, Point bottomRight, Point bottomLeft, Bitmap bitmap, int padding){
    linePaint = new Paint();
    baseSize = 80;
    handleRadius = 25;
    innerHandleRadius = 20;
    handleSize = 16;
    linePaint.setARGB(200, 50, 50, 50);
    linePaint.setStrokeWidth(1);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setAntiAlias(true);
    linePaint.setColor(Color.WHITE);
    // -1 in both means no touch is active, which keeps the magnifier off until a caller sets them.
    touchX = touchY= -1;
    this.topLeft = topLeft;
    this.bottomRight = bottomRight;
    this.topRight = topRight;
    this.bottomLeft = bottomLeft;
    cropLineColor = context.getResources().getColor(R.color.cropline);
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
     // Handle sizes derive from a tenth of the display's shorter side; a 1080 x 1920 display gives
     // baseSize 108, handleRadius 27, innerHandleRadius 24 and handleSize 19.
     baseSize = (Math.min(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight()))/10;

    handleRadius =  baseSize/4;
    innerHandleRadius = (int)( baseSize/4.5);
    handleSize = (int)(baseSize/5.5);

    this.bitmap = bitmap;

    magnifierPath.addCircle( baseSize,  baseSize,  baseSize, Path.Direction.CW);

    magnifierMatrix.setScale(3, 3);
    magnifierPaint.setColor(Color.BLACK);
    magnifierPaint.setStrokeWidth(3.f);
    magnifierPaint.setStrokeCap(Paint.Cap.ROUND);
    magnifierPaint.setAntiAlias(true);
    magnifierPaint.setStyle(Paint.Style.STROKE);
    sortCorners();

  }

  // The two corners with the smallest y form the top pair; each pair is then ordered by x.
  public void sortCorners(){
    ArrayList<Point> points = new ArrayList<Point>();
    points.add(topLeft);
    points.add(topRight);
    points.add(bottomLeft);
    points.add(bottomRight);
    Point[] top=new Point[2];
    Point temp = new Point();
    Point temp2 = new Point();
    temp = points.get(0);
    int index = 0;
    // Strict comparison keeps the earlier point on a tie in y, in the list order topLeft,
    // topRight, bottomLeft, bottomRight.
    for(int i=1; i<4;i++){
      if(temp.y > points.get(i).y){
        temp = points.get(i);
        index = i;
      }
      
    }
    top[0] = temp;
    points.remove(index);

    temp2 = points.get(0);
    index = 0;
    // This pass over the three remaining points finds the next smallest y; the two left afterwards
    // become the bottom pair.
    for(int i=1; i<3;i++){
      if(temp2.y > points.get(i).y){
        temp2=points.get(i);
        index = i;
      }
      
    }
    top[1] = temp2;
    points.remove(index);
    temp = points.get(0);
    temp2 = points.get(1);

 



    // Example: (10,50), (90,5), (5,100), (100,95) give top pair (90,5) and (10,50), so topLeft is
    // (10,50) and topRight (90,5); bottomLeft is (5,100) and bottomRight (100,95). Equal x falls
    // to the else branch.
    if(top[0].x<top[1].x){
      topLeft = top[0];
      topRight = top[1];
    }else{
      topLeft = top[1];
      topRight = top[0];
    }
    if(temp.x <temp2.x){
      bottomLeft = temp;
      bottomRight = temp2;
    }else{
      bottomLeft = temp2;
      bottomRight = temp;
    }
  }

  /**
   * touchX and touchY are set by callers; -1 in both hides the magnifier.
   */
  public int touchY;
  /**
   * scale is set by callers; draw divides handle sizes and stroke width by it whenever it is not
   * exactly 1.
   */
  public float scale;
  public int touchX;

  @Override
  public void draw(Canvas canvas) {
    Path clipPath;
    int strokeWidth;	
    // Example with baseSize 108 and scale 2: baseSize/4 is integer 27, giving handleRadius 13;
    // innerHandleRadius (int)(24/2) = 12, handleSize (int)(19.6/2) = 9 and strokeWidth 2. Sizes
    // are recomputed on every draw, so a changed scale takes effect on the next frame.
    if(scale != 1.0f){
    	handleRadius =  (int) (  baseSize/4           / scale);
        innerHandleRadius = (int)(baseSize/4.5 /scale );
        handleSize = (int)(baseSize/5.5 /scale);
        strokeWidth = (int) ( 4f / scale);
    }else{
    	handleRadius = baseSize/4;
        innerHandleRadius = (int)(baseSize/4.5);
        handleSize = (int)(baseSize/5.5);
        strokeWidth = 4;
    }

    Path edgePath = new Path();
    Paint paint = new Paint();
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setAntiAlias(true);
    paint.setColor(0x88333333);
    // Dims the whole bitmap area with translucent grey; the crop polygon is then redrawn unshaded
    // on top.
    canvas.drawRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
    // This save is undone by the restore after the top pill, which also unwinds the rotation
    // applied for that pill.
    canvas.save();

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setAntiAlias(true);
    paint.setColor(Color.rgb(30, 35, 66));
    paint.setStrokeWidth(strokeWidth);
    canvas.save();
    clipPath = new Path();
    clipPath.moveTo(topLeft.x, topLeft.y);
    clipPath.lineTo(topRight.x, topRight.y);
    clipPath.lineTo(bottomRight.x, bottomRight.y);
    clipPath.lineTo(bottomLeft.x, bottomLeft.y);
    clipPath.lineTo(topLeft.x, topLeft.y);
    clipPath.close();
    // Clipping to the polygon and redrawing the bitmap at the origin reveals the image only inside
    // the crop area; the restore below drops the clip so handles and outline can extend past the
    // edges.
    canvas.clipPath(clipPath);
    canvas.drawBitmap(bitmap, new Matrix(), null);
    canvas.restore();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(cropLineColor);
    paint.setAntiAlias(true);
    // The draw filter adds anti-aliasing and bitmap filtering to every paint used on this canvas.
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
    edgePath.moveTo(topLeft.x, topLeft.y);
    edgePath.lineTo(topRight.x, topRight.y);
    edgePath.lineTo(bottomRight.x, bottomRight.y);
    edgePath.lineTo(bottomLeft.x, bottomLeft.y);
    edgePath.close();
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(cropLineColor);
    canvas.drawPath(edgePath, paint);


    paint.setStyle(Paint.Style.FILL);
    paint.setColor(cropLineColor);
    paint.setAntiAlias(true);
    // Each corner handle is a filled circle in cropLineColor with a light-blue circle on top,
    // leaving a ring handleRadius - innerHandleRadius wide, 3 px at baseSize 108.
    canvas.drawCircle(topLeft.x, topLeft.y, handleRadius, paint);
    canvas.drawCircle(topRight.x, topRight.y, handleRadius, paint);
    canvas.drawCircle(bottomLeft.x, bottomLeft.y, handleRadius, paint);
    canvas.drawCircle(bottomRight.x, bottomRight.y, handleRadius, paint);
    
    paint.setColor(Color.rgb(197, 215, 255));
    canvas.drawCircle(topLeft.x,  topLeft.y, innerHandleRadius, paint);
    canvas.drawCircle(topRight.x,  topRight.y, innerHandleRadius, paint);
    canvas.drawCircle(bottomLeft.x,bottomLeft.y, innerHandleRadius, paint);
    canvas.drawCircle(bottomRight.x, bottomRight.y, innerHandleRadius, paint);

    Paint rectPaint = new Paint();
    
    
    rectPaint.setStyle(Paint.Style.FILL);
    rectPaint.setColor(cropLineColor);
    rectPaint.setAntiAlias(true);
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
    // Angle of the top edge in degrees, measured from topRight toward topLeft; a level edge gives
    // 180, which turns the symmetric pill end for end without changing its look.
    double topAngle = (Math.atan2(topLeft.y - topRight.y, topLeft.x - topRight.x) * 180) / Math.PI;
    rectPaint.setStyle(Paint.Style.FILL);
    rectPaint.setAntiAlias(true);
    // Rotating about the same point that centers the pill turns it in place to lie along the edge;
    // the pill is 6 * handleSize long and 2 * handleSize tall with corner radius handleSize, so
    // its ends are semicircles.
    canvas.rotate(
    (float) topAngle,
    AppHelpers.divideAndOffset(topRight.x,topLeft.x, 2, topLeft.x),
        AppHelpers.divideAndOffset(topRight.y,topLeft.y, 2, topLeft.y));
    canvas.drawRoundRect(new RectF(
        AppHelpers.divideAndOffset(topRight.x,topLeft.x, 2, topLeft.x) - (3 * handleSize),
            AppHelpers.divideAndOffset(topRight.y,topLeft.y, 2, topLeft.y) - handleSize,
            AppHelpers.divideAndOffset(topRight.x,topLeft.x, 2, topLeft.x) + (3 * handleSize),
                AppHelpers.divideAndOffset(topRight.y,topLeft.y, 2, topLeft.y) + handleSize), handleSize, handleSize, rectPaint);
    // The inner pill is inset 4 px (not divided by scale) and uses paint, which is still the
    // light-blue fill from the inner circles.
    canvas.drawRoundRect(new RectF(
        AppHelpers.divideAndOffset(topRight.x,topLeft.x, 2, topLeft.x) - (3 * handleSize) + 4,
            AppHelpers.divideAndOffset(topRight.y,topLeft.y, 2, topLeft.y) - handleSize + 4,
            AppHelpers.divideAndOffset(topRight.x,topLeft.x, 2, topLeft.x) + (3 * handleSize)  - 4,
                AppHelpers.divideAndOffset(topRight.y,topLeft.y, 2, topLeft.y) + handleSize  - 4), handleSize - 4, handleSize - 4, paint);
    
        canvas.restore();
        
    
    // Each remaining pill block has its own save/restore so one edge's rotation never carries into
    // the next.
    canvas.save();
    Log.v("mtest","aaaaaaaaassss"+topLeft.x+"  " + topLeft.y +"   " +topRight.x+"  "+topRight.y+"  "+bottomRight.x+"  "+bottomRight.y+" "+bottomLeft.x+"  " + bottomLeft.y);
    // Left edge angle runs from bottomLeft toward topLeft; a vertical edge with top above bottom
    // gives -90.
    double leftAngle = (Math.atan2(topLeft.y - bottomLeft.y, topLeft.x - bottomLeft.x) * 180) / Math.PI;
        
    canvas.rotate(
    (float) leftAngle,
    AppHelpers.divideAndOffset(bottomLeft.x,topLeft.x, 2, topLeft.x),
        AppHelpers.divideAndOffset(bottomLeft.y,topLeft.y, 2, topLeft.y));
    canvas.drawRoundRect(new RectF(
        AppHelpers.divideAndOffset(bottomLeft.x,topLeft.x, 2, topLeft.x) - (3 * handleSize),
            AppHelpers.divideAndOffset(bottomLeft.y,topLeft.y, 2, topLeft.y) - handleSize,
            AppHelpers.divideAndOffset(bottomLeft.x,topLeft.x, 2, topLeft.x) + (3 * handleSize),
                AppHelpers.divideAndOffset(bottomLeft.y,topLeft.y, 2, topLeft.y) + handleSize), handleSize, handleSize, rectPaint);
    canvas.drawRoundRect(new RectF(
        AppHelpers.divideAndOffset(bottomLeft.x,topLeft.x, 2, topLeft.x) - (3 * handleSize) + 4,
            AppHelpers.divideAndOffset(bottomLeft.y,topLeft.y, 2, topLeft.y) - handleSize + 4,
            AppHelpers.divideAndOffset(bottomLeft.x,topLeft.x, 2, topLeft.x) + (3 * handleSize)  - 4,
                AppHelpers.divideAndOffset(bottomLeft.y,topLeft.y, 2, topLeft.y) + handleSize  - 4), handleSize - 4, handleSize - 4, paint);
    
    canvas.restore();

    canvas.save();
    // Bottom edge angle runs from bottomLeft toward bottomRight, 0 for a level edge.
    double bottomAngle = (Math.atan2(bottomRight.y - bottomLeft.y, bottomRight.x - bottomLeft.x) * 180) / Math.PI;
    
        
    canvas.rotate(
    (float) bottomAngle,
    AppHelpers.divideAndOffset(bottomLeft.x,bottomRight.x, 2, bottomRight.x),
        AppHelpers.divideAndOffset(bottomLeft.y,bottomRight.y, 2, bottomRight.y));
    canvas.drawRoundRect(new RectF(
        AppHelpers.divideAndOffset(bottomLeft.x,bottomRight.x, 2, bottomRight.x) - (3 * handleSize),
            AppHelpers.divideAndOffset(bottomLeft.y,bottomRight.y, 2, bottomRight.y) - handleSize,
            AppHelpers.divideAndOffset(bottomLeft.x,bottomRight.x, 2, bottomRight.x) + (3 * handleSize),
                AppHelpers.divideAndOffset(bottomLeft.y,bottomRight.y, 2, bottomRight.y) + handleSize), handleSize, handleSize, rectPaint);
    canvas.drawRoundRect(new RectF(
        AppHelpers.divideAndOffset(bottomLeft.x,bottomRight.x, 2, bottomRight.x) - (3 * handleSize) + 4,
            AppHelpers.divideAndOffset(bottomLeft.y,bottomRight.y, 2, bottomRight.y) - handleSize + 4,
            AppHelpers.divideAndOffset(bottomLeft.x,bottomRight.x, 2, bottomRight.x) + (3 * handleSize)  - 4,
                AppHelpers.divideAndOffset(bottomLeft.y,bottomRight.y, 2, bottomRight.y) + handleSize  - 4), handleSize - 4, handleSize - 4, paint);

    canvas.restore();

    

    canvas.save();
    // Right edge angle runs from topRight toward bottomRight, 90 for a vertical edge.
    double rightAngle = (Math.atan2(bottomRight.y - topRight.y, bottomRight.x - topRight.x) * 180) / Math.PI;
        
    canvas.rotate(
    (float) rightAngle,
    AppHelpers.divideAndOffset(topRight.x,bottomRight.x, 2, bottomRight.x),
        AppHelpers.divideAndOffset(topRight.y,bottomRight.y, 2, bottomRight.y));
    canvas.drawRoundRect(new RectF(
        AppHelpers.divideAndOffset(topRight.x,bottomRight.x, 2, bottomRight.x) - (3 * handleSize),
            AppHelpers.divideAndOffset(topRight.y,bottomRight.y, 2, bottomRight.y) - handleSize,
            AppHelpers.divideAndOffset(topRight.x,bottomRight.x, 2, bottomRight.x) + (3 * handleSize),
                AppHelpers.divideAndOffset(topRight.y,bottomRight.y, 2, bottomRight.y) + handleSize), handleSize, handleSize, rectPaint);
    canvas.drawRoundRect(new RectF(
       AppHelpers.divideAndOffset(topRight.x,bottomRight.x, 2, bottomRight.x) - (3 * handleSize) + 4,
            AppHelpers.divideAndOffset(topRight.y,bottomRight.y, 2, bottomRight.y) - handleSize + 4,
           AppHelpers.divideAndOffset(topRight.x,bottomRight.x, 2,bottomRight.x) + (3 * handleSize)  - 4,
                AppHelpers.divideAndOffset(topRight.y,bottomRight.y, 2, bottomRight.y)  + handleSize  - 4), handleSize - 4, handleSize - 4, paint);

    canvas.restore();

    canvas.save();

    // Magnifier showing a 3x view around the touch point, placed in the corner away from it.
    if(touchX!= -1 || touchY!=-1){

      canvas.save();
      // The lens goes to the top-right corner, 10 px in, when touchY and touchX are both below
      // half the bitmap width; otherwise it sits 10 px from the top-left.
      if (touchY < bitmap.getWidth() / 2 && touchX < bitmap.getWidth() / 2)
      {
        canvas.translate(bitmap.getWidth() - baseSize * 2 - 10, 10);
      }
      else
      {
        canvas.translate(10, 10);
      }

      // The white ring is stroked before clipping, so its outer half stays visible around the
      // lens.
      magnifierPaint.setColor(Color.WHITE);
      magnifierPaint.setStrokeWidth(5.f);
      canvas.drawPath(magnifierPath, magnifierPaint);
      magnifierPaint.setColor(Color.BLACK);
      magnifierPaint.setStrokeWidth(3.f);
      canvas.clipPath(magnifierPath);
      // With the 3x matrix, bitmap pixel (touchY, touchX) lands at the lens center: touchY 200,
      // touchX 100 and baseSize 108 translate by (-492, -192), and (600, 300) plus that is (108,
      // 108).
      canvas.translate(baseSize - touchY * 3, baseSize - touchX * 3);
      canvas.drawBitmap(bitmap, magnifierMatrix, null);
      canvas.restore();

      // The ring is stroked again in cropLineColor after the bitmap, so it sits over the magnified
      // image's rim; placement repeats the rule above.
      canvas.save();
      if (touchY < bitmap.getWidth() / 2 && touchX < bitmap.getWidth() / 2)
      {
        canvas.translate(bitmap.getWidth() - baseSize * 2 - 10, 10);
      }
      else
      {
        canvas.translate(10, 10);
      }
      magnifierPaint.setColor(cropLineColor);
      magnifierPaint.setStrokeWidth(5.f);
      canvas.drawPath(magnifierPath, magnifierPaint);
      // Black 2 px is left in magnifierPaint for the crosshair; the next draw sets white 5 px
      // again before the first ring.
      magnifierPaint.setColor(Color.BLACK);
      magnifierPaint.setStrokeWidth(2.f);
      canvas.restore();
      // The crosshair is drawn after the restore, so lens offsets are added by hand: two 30 px
      // lines crossing at the lens center, which is the placement offset plus baseSize on each
      // axis.
      if (touchY < bitmap.getWidth() / 2 && touchX < bitmap.getWidth() / 2)
      {
        canvas.drawLine(bitmap.getWidth()-baseSize - 10-15, 10+baseSize, bitmap.getWidth()-baseSize - 10+15, 10+baseSize, magnifierPaint);
        canvas.drawLine(bitmap.getWidth()-baseSize - 10, 10+baseSize-15, bitmap.getWidth()-baseSize - 10, 10+baseSize+15, magnifierPaint);
      }
      else
      {
        canvas.drawLine(10 + baseSize - 15, 10 + baseSize, 10 + baseSize + 15, 10 + baseSize, magnifierPaint);
        canvas.drawLine(10 + baseSize, 10 + baseSize - 15, 10 + baseSize, 10 + baseSize + 15, magnifierPaint);
      }
    }
    canvas.restore();


  }

  @Override
  public void setAlpha(int alpha) {
    // ignore
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    // ignore
  }

  @Override
  public int getOpacity() {
    return PixelFormat.UNKNOWN;
  }
}
