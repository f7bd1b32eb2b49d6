// Stand-in for OpenCV's Android org.opencv.android.Utils (bitmapToMat / matToBitmap), copying
// RGBA pixels between an android.graphics.Bitmap and a desktop OpenCV (org.openpnp:opencv) Mat.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {
    static {
        nu.pattern.OpenCV.loadLocally();
    }

    /** Fills mat with the bitmap's pixels as CV_8UC4 RGBA, bitmap size (rows = height). */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] bytes = new byte[w * h * 4];
        for (int i = 0, j = 0; i < pixels.length; i++) {
            int p = pixels[i];
            bytes[j++] = (byte) (p >> 16);
            bytes[j++] = (byte) (p >> 8);
            bytes[j++] = (byte) p;
            bytes[j++] = (byte) (p >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, bytes);
    }

    /** Writes a CV_8UC1, CV_8UC3 (RGB) or CV_8UC4 (RGBA) mat of the bitmap's size into the bitmap. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (mat.cols() != w || mat.rows() != h || mat.depth() != CvType.CV_8U) {
            // A wrong size or depth throws IllegalArgumentException here, where OpenCV's Android
            // Utils throws CvException.
            throw new IllegalArgumentException("Mat " + mat + " does not fit a " + w + "x" + h + " bitmap");
        }
        Mat rgba = mat;
        if (mat.channels() == 1) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.channels() == 3) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        } else if (!mat.isContinuous()) {
            rgba = mat.clone();
        }
        byte[] bytes = new byte[w * h * 4];
        rgba.get(0, 0, bytes);
        if (rgba != mat) {
            rgba.release();
        }
        int[] pixels = new int[w * h];
        for (int i = 0, j = 0; i < pixels.length; i++, j += 4) {
            pixels[i] = (bytes[j + 3] & 0xff) << 24 | (bytes[j] & 0xff) << 16
                    | (bytes[j + 1] & 0xff) << 8 | (bytes[j + 2] & 0xff);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
