/*
 * Loads a page image, finds the document's four corners with the Genius Scan DocumentDetector, and
 * scales both the bitmap and the corners to fit within a maximum width and height before handing
 * them to a CropCallback. startEdgeDetection instead hands the source path, rotation and bounds to
 * a DocumentProcessor task on a background pool. cropBitmap does its work synchronously on the
 * calling thread. The callback set by the first constructor is what both paths report to, and
 * decoder is created lazily and then reused by later cropBitmap calls.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.geniusscansdk.core.DocumentDetector;
import com.geniusscansdk.core.Quadrangle;

import app.core.processing.FilterProcessor.ProcessCallback;

public class CropProcessor {
    /** Results of loading a page for the crop screen. */
    public interface CropCallback {
        void onSourceBitmapLoaded(Bitmap bitmap);

        /**
         * cropBitmap passes null for original, then the scaled bitmap, the eight corner
         * coordinates in that bitmap's pixels, the scale factor it applied, and the caller's index
         * unchanged.
         */
        void onCropped(Bitmap original, Bitmap scaled, int[] points, float scale, int index);

        /**
         * cropBitmap calls this when any exception escapes its outer try, such as a failed Glide
         * load.
         */
        void onCropEdgeFailed();

        void onCropImageReady(Bitmap bitmap);
    }

    /**
     * Null when the ProcessCallback constructor is used; cropBitmap then reports nothing, and
     * startEdgeDetection hands a null cropListener on.
     */
    public CropCallback callback;
    public Context context;
    /**
     * Created on the first cropBitmap call and reused afterwards; startEdgeDetection builds its
     * own processor instead.
     */
    public DocumentProcessor decoder;
    public ProcessCallback listener;

    public CropProcessor(Context context, CropCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public CropProcessor(Context context, ProcessCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A fresh DocumentProcessor runs its ProcessTask ("getcropedge") on the shared thread pool, so this returns
     * before detection finishes.
     */
    public void startEdgeDetection(String imagePath, String previewPath, int rotation, int maxWidth, int maxHeight) {
        DocumentProcessor document = new DocumentProcessor(this.context);
        document.maxWidth = maxWidth;
        document.maxHeight = maxHeight;
        document.sourcePath = imagePath;
        document.angle = rotation;
        document.cropListener = callback;
        document.new ProcessTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "getcropedge");
    }

    /**
     * Blocks while Glide loads, because submit().get() waits for the bitmap. A failure is
     * reported through the callback's onCropEdgeFailed.
     */
    public void cropBitmap(String imagePath, String savePath, int maxWidth, int maxHeight, int rotation, int index) {
        DocumentProcessor document = this.decoder;
        if (document == null) {
            document = new DocumentProcessor(this.context);
            this.decoder = document;
        }
        try {
            Bitmap bitmap = null;
            // Corners hold x,y pairs in the order x0,y0 through x3,y3.
            int[] corners = new int[8];
            if (imagePath != null) {
                bitmap = document.decodeBitmapSafe(imagePath, rotation);
            }
            // Falls back to Glide when imagePath is null or the safe decode returns null.
            if (bitmap == null) {
                // The rotation argument is not applied on this path; Glide sizes the load to
                // maxWidth by maxHeight, and get() blocks until the load completes or throws.
                bitmap = Glide.with(document.context).asBitmap().load(imagePath).submit(maxWidth, maxHeight).get();
            }
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                try {
                    Quadrangle quadrangle = DocumentDetector.create(document.context, DocumentDetector.Mode.FAST).detectDocument(bitmap);
                    if (quadrangle.isEmpty()) {
                        // No document found: use the whole image as crop area
                        corners[0] = 0;
                        corners[1] = 0;
                        corners[2] = width;
                        corners[3] = 0;
                        corners[4] = width;
                        corners[5] = height;
                        corners[6] = 0;
                        corners[7] = height;
                    } else {
                        // Detector points are relative; convert to pixels
                        float[] points = quadrangle.getPoints();
                        // The int cast truncates, so a relative x of 0.3333 on a width of 1000
                        // gives 333.
                        corners[0] = (int) (points[0] * width);
                        corners[1] = (int) (points[1] * height);
                        corners[2] = (int) (points[2] * width);
                        corners[3] = (int) (points[3] * height);
                        corners[4] = (int) (points[4] * width);
                        corners[5] = (int) (points[5] * height);
                        corners[6] = (int) (points[6] * width);
                        corners[7] = (int) (points[7] * height);
                    }
                } catch (Exception refused) {
                    // No detection (the detector refused): the whole image is the crop area
                    corners = new int[] {0, 0, width, 0, width, height, 0, height};
                }
                float scale;
                // Both branches pick the largest uniform factor that keeps the image inside
                // maxWidth by maxHeight, so an image already inside the bounds is enlarged. For
                // 800x600 with bounds 1000x1000, heightScale is 1.667 and 800 times that exceeds
                // 1000, so scale is 1.25 and the result is 1000x750.
                if (bitmap.getHeight() <= maxHeight && bitmap.getWidth() <= maxWidth) {
                    float heightScale = (float) maxHeight / bitmap.getHeight();
                    if (bitmap.getWidth() * heightScale > maxWidth) {
                        scale = (float) maxWidth / bitmap.getWidth();
                    } else {
                        scale = heightScale;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap scaled = null;
                    try {
                        // Math.max(1, ...) keeps both sizes at least 1, since createBitmap rejects
                        // a zero width or height.
                        scaled = Bitmap.createBitmap(bitmap, 0, 0, Math.max(1, width), Math.max(1, height), matrix, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Corners get the same factor so they stay in the scaled bitmap's pixel space;
                    // 500 times 1.25 gives 625.
                    for (int i = 0; i < 8; i++) {
                        corners[i] = (int) (corners[i] * scale);
                    }
                    bitmap = scaled;
                } else {
                    // Reached when a side exceeds its bound: 4000x3000 with bounds 1000x800 gives
                    // heightScale 0.2667 and a width near 1067, over 1000, so scale is 0.25 and
                    // the result is 1000x750.
                    float heightScale = (float) maxHeight / bitmap.getHeight();
                    if (bitmap.getWidth() * heightScale > maxWidth) {
                        scale = (float) maxWidth / bitmap.getWidth();
                    } else {
                        scale = heightScale;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap scaled = null;
                    try {
                        scaled = Bitmap.createBitmap(bitmap, 0, 0, Math.max(1, width), Math.max(1, height), matrix, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bitmap = scaled;
                    for (int i = 0; i < 8; i++) {
                        corners[i] = (int) (corners[i] * scale);
                    }
                }
                if (callback != null) {
                    callback.onCropped(null, bitmap, corners, scale, index);
                }
            }
        } catch (Exception e) {
            // Also reached when scaling or the callback itself throws, since onCropped runs inside
            // this try.
            if (callback != null) {
                callback.onCropEdgeFailed();
            }
        }
    }
}
