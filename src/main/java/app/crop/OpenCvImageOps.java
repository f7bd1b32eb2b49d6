package app.crop;

import android.content.Context;
import android.graphics.Bitmap;

import com.notebloc.app.PSOpenCV;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * OpenCV-based image processing helper class.
 * Wraps native OpenCV calls for perspective crop, enhancement, and Mat conversion.
 */
public class OpenCvImageOps {
    static {
        nu.pattern.OpenCV.loadLocally();
    }

    /**
     * Apply document enhancement via native OpenCV.
     * @param context       Android context
     * @param srcBitmap     source bitmap
     * @param enhanceMode   enhancement mode constant
     * @return enhanced bitmap
     */
    public static Bitmap enhanceBitmap(Context context, Bitmap srcBitmap, int enhanceMode, int sharpness) {
        Mat srcMat = new Mat();
        Mat dstMat = new Mat();

        toMat(srcBitmap, srcMat);
        PSOpenCV.enhanceDocument(context, srcMat.nativeObj, dstMat.nativeObj, enhanceMode, sharpness);

        Bitmap dstBitmap = Bitmap.createBitmap(dstMat.cols(), dstMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dstMat, dstBitmap);
        srcMat.release();
        dstMat.release();
        return dstBitmap;
    }

    /**
     * Convert an Android Bitmap to an OpenCV Mat.
     * Bitmaps that are neither ARGB_8888 nor RGB_565 are copied to ARGB_8888 first.
     * @param bitmap source bitmap
     * @param mat    destination Mat
     */
    public static void toMat(Bitmap bitmap, Mat mat) {
        Bitmap.Config config = bitmap.getConfig();
        // The copy is mutable and ARGB_8888. RGB_565 and ARGB_8888 bitmaps are converted directly
        // without a copy.
        if (config != Bitmap.Config.ARGB_8888 && config != Bitmap.Config.RGB_565) {
            Bitmap argbBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Utils.bitmapToMat(argbBitmap, mat);
        } else {
            Utils.bitmapToMat(bitmap, mat);
        }
    }

    /**
     * Apply perspective transform to crop a quadrilateral region from the bitmap.
     * Of the third and fourth points, the one with the smaller x is passed first.
     * @param context    Android context
     * @param srcBitmap  source bitmap
     * @param cropPts    8 key points [x1,y1, x2,y2, x3,y3, x4,y4] defining the crop quad
     * @return cropped/transformed bitmap
     */
    public static Bitmap perspectiveCrop(Context context, Bitmap srcBitmap, int[] cropPts) {
        Mat srcMat = new Mat();
        Mat dstMat = new Mat();

        toMat(srcBitmap, srcMat);

        // With the order produced by orderQuadPoints (tl, tr, br, bl), br.x is normally larger
        // than bl.x. In that case the points are passed as tl, tr, bl, br. The third and fourth
        // points must not be pre-swapped by callers.
        if (cropPts[4] < cropPts[6]) {
            PSOpenCV.perspectiveTransformRect(context, srcMat.nativeObj, dstMat.nativeObj,
                    cropPts[0], cropPts[1], cropPts[2], cropPts[3],
                    cropPts[4], cropPts[5], cropPts[6], cropPts[7],
                    100000.0F);
        } else {
            // swap third and fourth points
            PSOpenCV.perspectiveTransformRect(context, srcMat.nativeObj, dstMat.nativeObj,
                    cropPts[0], cropPts[1], cropPts[2], cropPts[3],
                    cropPts[6], cropPts[7], cropPts[4], cropPts[5],
                    100000.0F);
        }

        Bitmap dstBitmap = Bitmap.createBitmap(dstMat.cols(), dstMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dstMat, dstBitmap);
        srcMat.release();
        dstMat.release();
        return dstBitmap;
    }
}
