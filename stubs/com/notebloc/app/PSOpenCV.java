// Stand-in for the native com.notebloc.app.PSOpenCV (JNI in libimageproc.so): the same two calls,
// done with desktop OpenCV (org.openpnp:opencv) on the Mats behind the given native addresses.
package com.notebloc.app;

import android.content.Context;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class PSOpenCV {
    static {
        nu.pattern.OpenCV.loadLocally();
    }

    /** A Mat over a native Mat owned by the caller: the caller's Mat frees it, not this one. */
    private static final class Borrowed extends Mat {
        Borrowed(long addr) {
            super(addr);
        }

        @Override
        protected void finalize() {
        }
    }

    /**
     * Cleans up a photographed page from src (RGBA, RGB or grey) into dst (RGBA, same size):
     * uneven lighting is divided out so the paper turns white. Mode 1 keeps the colours with
     * more contrast; any other mode gives a black-and-white page (adaptive threshold).
     * sharpness 0 = none; each step adds some unsharp masking.
     */
    public static void enhanceDocument(Context context, long srcAddr, long dstAddr, int mode, int sharpness) {
        Mat src = new Borrowed(srcAddr);
        Mat dst = new Borrowed(dstAddr);
        Mat rgb = new Mat();
        if (src.channels() == 4) {
            Imgproc.cvtColor(src, rgb, Imgproc.COLOR_RGBA2RGB);
        } else if (src.channels() == 1) {
            Imgproc.cvtColor(src, rgb, Imgproc.COLOR_GRAY2RGB);
        } else {
            src.copyTo(rgb);
        }
        Mat out = new Mat();
        if (mode == 1) {
            Mat background = background(rgb);
            Core.divide(rgb, background, out, 255);
            out.convertTo(out, -1, 1.2, -40);
            sharpen(out, sharpness);
            background.release();
        } else {
            Mat gray = new Mat();
            Imgproc.cvtColor(rgb, gray, Imgproc.COLOR_RGB2GRAY);
            // Near-black areas stay black even where they are too wide to tell from the paper.
            Mat black = new Mat();
            Imgproc.threshold(gray, black, 60, 255, Imgproc.THRESH_BINARY);
            Mat background = background(gray);
            Core.divide(gray, background, gray, 255);
            sharpen(gray, sharpness);
            int block = Math.max(11, Math.min(gray.cols(), gray.rows()) / 20) | 1;
            Imgproc.adaptiveThreshold(gray, out, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C,
                    Imgproc.THRESH_BINARY, block, 15);
            // Thick strokes are ink too, even where the local threshold hollows them out.
            Imgproc.threshold(gray, gray, 110, 255, Imgproc.THRESH_BINARY);
            Core.bitwise_and(out, gray, out);
            Core.bitwise_and(out, black, out);
            black.release();
            Imgproc.cvtColor(out, out, Imgproc.COLOR_GRAY2RGB);
            gray.release();
            background.release();
        }
        Imgproc.cvtColor(out, dst, Imgproc.COLOR_RGB2RGBA);
        rgb.release();
        out.release();
    }

    /**
     * Cuts the quadrilateral tl (x1,y1), tr (x2,y2), bl (x3,y3), br (x4,y4) out of src into dst
     * as an upright rectangle as wide and tall as the quad's longer edges; maxSide caps the
     * longer side of the result (100000 = no cap). dst gets src's type.
     */
    public static void perspectiveTransformRect(Context context, long srcAddr, long dstAddr,
                                                int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4,
                                                float maxSide) {
        Mat src = new Borrowed(srcAddr);
        Mat dst = new Borrowed(dstAddr);
        Point tl = new Point(x1, y1);
        Point tr = new Point(x2, y2);
        Point bl = new Point(x3, y3);
        Point br = new Point(x4, y4);
        double width = Math.max(distance(tl, tr), distance(bl, br));
        double height = Math.max(distance(tl, bl), distance(tr, br));
        double scale = Math.min(1, maxSide / Math.max(1, Math.max(width, height)));
        int w = Math.max(1, (int) Math.round(width * scale));
        int h = Math.max(1, (int) Math.round(height * scale));
        MatOfPoint2f from = new MatOfPoint2f(tl, tr, br, bl);
        MatOfPoint2f to = new MatOfPoint2f(new Point(0, 0), new Point(w - 1, 0),
                new Point(w - 1, h - 1), new Point(0, h - 1));
        Mat transform = Imgproc.getPerspectiveTransform(from, to);
        Imgproc.warpPerspective(src, dst, transform, new Size(w, h), Imgproc.INTER_LINEAR,
                Core.BORDER_REPLICATE);
        transform.release();
    }

    /** The paper's brightness: ink removed by dilation, smoothed, worked out at a small size. */
    private static Mat background(Mat image) {
        double factor = Math.max(1, Math.max(image.cols(), image.rows()) / 600.0);
        Mat small = new Mat();
        Imgproc.resize(image, small, new Size(Math.max(1, Math.round(image.cols() / factor)),
                Math.max(1, Math.round(image.rows() / factor))), 0, 0, Imgproc.INTER_AREA);
        int k = Math.max(3, Math.max(small.cols(), small.rows()) / 40) | 1;
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, new Size(k, k));
        Imgproc.dilate(small, small, kernel);
        Imgproc.GaussianBlur(small, small, new Size(2 * k + 1, 2 * k + 1), 0);
        Mat background = new Mat();
        Imgproc.resize(small, background, image.size(), 0, 0, Imgproc.INTER_LINEAR);
        small.release();
        kernel.release();
        return background;
    }

    private static void sharpen(Mat image, int sharpness) {
        if (sharpness <= 0) {
            return;
        }
        Mat blurred = new Mat();
        Imgproc.GaussianBlur(image, blurred, new Size(0, 0), 2);
        double amount = 0.3 * sharpness;
        Core.addWeighted(image, 1 + amount, blurred, -amount, 0, image);
        blurred.release();
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
