package app.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.core.processing.ThumbnailProcessor.FilterCallback;

/**
 * Perspective-crops a full bitmap using crop points given at preview size, optionally rotates it, and
 * reports it as mode 1.
 */
public class CropRenderTask implements Runnable {
    public final Bitmap bitmap;
    public final FilterCallback callback;
    public final int[] cropPoints;
    public final DocumentProcessor document;
    public final int rotation;
    public final int refWidth;

    public CropRenderTask(DocumentProcessor document, int[] cropPoints, Bitmap bitmap, int refWidth, int rotation, FilterCallback callback) {
        this.document = document;
        this.cropPoints = cropPoints;
        this.bitmap = bitmap;
        this.refWidth = refWidth;
        this.rotation = rotation;
        this.callback = callback;
    }

    public void run() {
        Bitmap result;
        // With null cropPoints nothing is rendered and the callback is never called.
        if (cropPoints != null) {
            // Map the crop points from preview size to the full bitmap
            int[] scaledPoints = new int[8];
            // The width ratio is applied to y values too, so preview and bitmap must share an
            // aspect ratio. For example, width 3000 with refWidth 1000 gives 3.0, and point 250 becomes
            // 750.
            float scale = (float) bitmap.getWidth() / refWidth;
            for (int i = 0; i < 8; i++) {
                scaledPoints[i] = (int) (cropPoints[i] * scale);
            }
            Bitmap perspectiveCrop = OpenCvImageOps.perspectiveCrop(document.context, bitmap, scaledPoints);
            if (this.rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // Rotates the cropped image; at 90 or 270 degrees its width and height swap.
                result = Bitmap.createBitmap(perspectiveCrop, 0, 0, perspectiveCrop.getWidth(), perspectiveCrop.getHeight(), matrix, true);
            } else {
                result = perspectiveCrop;
            }
            if (callback != null) {
                callback.onFiltered(result, 1);
            }
        }
    }
}
