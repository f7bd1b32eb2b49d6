package app.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.core.processing.ThumbnailProcessor.FilterCallback;

/**
 * Perspective-crops a full bitmap using edges given at preview size, optionally rotates it, and
 * reports it as mode 1.
 */
public class CropRenderTask implements Runnable {
    public final Bitmap bitmap;
    public final FilterCallback callback;
    public final int[] edges;
    public final DocumentProcessor decoder;
    public final int rotation;
    public final int size;

    public CropRenderTask(DocumentProcessor decoder, int[] edges, Bitmap bitmap, int size, int rotation, FilterCallback callback) {
        this.decoder = decoder;
        this.edges = edges;
        this.bitmap = bitmap;
        this.size = size;
        this.rotation = rotation;
        this.callback = callback;
    }

    public void run() {
        Bitmap result;
        int[] edges = this.edges;
        // With null edges nothing is rendered and the callback is never called.
        if (edges != null) {
            // Map the edge coordinates from preview size to the full bitmap
            int[] scaledEdges = new int[8];
            // The width ratio is applied to y values too, so preview and bitmap must share an
            // aspect ratio. For example, width 3000 with size 1000 gives 3.0, and edge 250 becomes
            // 750.
            float scale = (((float) this.bitmap.getWidth()) - 0.0f) / ((float) this.size);
            for (int i = 0; i < 8; i++) {
                scaledEdges[i] = (int) (((float) edges[i]) * scale);
            }
            Bitmap perspectiveCrop = OpenCvImageOps.perspectiveCrop(this.decoder.context, this.bitmap, scaledEdges);
            if (this.rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate((float) this.rotation);
                // Rotates the cropped image; at 90 or 270 degrees its width and height swap.
                result = Bitmap.createBitmap(perspectiveCrop, 0, 0, perspectiveCrop.getWidth(), perspectiveCrop.getHeight(), matrix, true);
            } else {
                result = perspectiveCrop;
            }
            FilterCallback filterCallback = this.callback;
            if (filterCallback != null) {
                filterCallback.onFiltered(result, 1);
            }
        }
    }
}
