package app.crop;

import android.graphics.Bitmap;

import app.core.processing.ThumbnailProcessor.FilterCallback;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;

/**
 * Builds one filtered variant chosen by edges[index] and reports it under that mode.
 */
public class EdgeDecodeTask implements Runnable {
    public final DocumentProcessor decoder;
    public final int[] edges;
    public final int index;

    public EdgeDecodeTask(DocumentProcessor decoder, int[] edges, int index) {
        this.decoder = decoder;
        this.edges = edges;
        this.index = index;
    }

    public void run() {
        Bitmap bitmap;
        DocumentProcessor document = this.decoder;
        int[] modes = this.edges;
        int position = this.index;
        int mode = modes[position];
        // Modes 2 and 4 have their own filters. Mode 3 and every other value use enhanceBitmap.
        if (mode == 2) {
            bitmap = AppHelpers.applyBlurFilter(document.context, document.filterParam, document.sourceBitmap);
        } else if (mode == 3) {
            bitmap = OpenCvImageOps.enhanceBitmap(document.context, document.sourceBitmap, document.enhanceMode, 2);
        } else if (mode != 4) {
            bitmap = OpenCvImageOps.enhanceBitmap(document.context, document.sourceBitmap, document.enhanceMode, 2);
        } else {
            bitmap = AppHelpers.applySimpleFilter(document.context, document.sourceBitmap);
        }
        // Upscale only when the result is smaller in both dimensions
        if (bitmap.getWidth() < document.maxWidth && bitmap.getHeight() < document.maxHeight) {
            bitmap = TorneRixUtils.scaleBitmap(bitmap, document.maxWidth, document.maxHeight);
        }
        FilterCallback filterCallback = document.filterListener;
        if (filterCallback != null) {
            // Reports the mode value, not the index.
            filterCallback.onFiltered(bitmap, mode);
        }
    }
}
