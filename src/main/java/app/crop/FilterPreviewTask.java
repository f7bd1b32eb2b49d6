/*
 * Runs on a pool thread: picks a filter by the mode at its index, scales the result up to the
 * preview box when it falls short on both sides, and hands it to the decoder's filterListener.
 */
package app.crop;

import android.graphics.Bitmap;

import app.core.processing.ThumbnailProcessor.FilterCallback;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;

/**
 * Builds one filtered variant chosen by modes[index] and reports it under that mode.
 */
public class FilterPreviewTask implements Runnable {
    public final DocumentProcessor document;
    public final int[] modes;
    public final int index;

    public FilterPreviewTask(DocumentProcessor document, int[] modes, int index) {
        this.document = document;
        this.modes = modes;
        this.index = index;
    }

    public void run() {
        Bitmap bitmap;
        // The mode is read from the shared array when the task runs, not at construction, so a
        // change to the array before then changes the filter used.
        int mode = modes[index];
        // Modes 2 and 4 have their own filters. Mode 3 and every other value use enhanceBitmap.
        if (mode == 2) {
            bitmap = AppHelpers.applyBlurFilter(document.context, document.blurSize, document.sourceBitmap);
        } else if (mode == 3) {
            bitmap = OpenCvImageOps.enhanceBitmap(document.context, document.sourceBitmap, document.enhanceMode, 2);
        } else if (mode != 4) {
            bitmap = OpenCvImageOps.enhanceBitmap(document.context, document.sourceBitmap, document.enhanceMode, 2);
        } else {
            bitmap = AppHelpers.applySimpleFilter(document.context, document.sourceBitmap);
        }
        // Upscale only when the result is smaller in both dimensions
        if (bitmap.getWidth() < document.maxWidth && bitmap.getHeight() < document.maxHeight) {
            // Example: with a 300×400 box, a 200×300 result is scaled up, while a 320×300 result
            // keeps its size because its width already exceeds 300.
            bitmap = TorneRixUtils.scaleBitmap(bitmap, document.maxWidth, document.maxHeight);
        }
        // Called on the pool thread, not the UI thread.
        FilterCallback filterCallback = document.filterListener;
        if (filterCallback != null) {
            // Reports the mode value, not the index.
            filterCallback.onFiltered(bitmap, mode);
        }
    }
}
