/*
 * Starts preview work on AsyncTask's shared pool and returns at once: cropThumbnail queues one
 * crop-and-turn task, and generateThumbnail queues one FilterPreviewTask per filter type. Both
 * build a DocumentProcessor whose filterListener is the listener of the holder built from the
 * constructor's callback. Results therefore arrive on pool threads and in no fixed order.
 */
package app.core.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.crop.CallbackHolder;
import app.crop.CropRenderTask;
import app.crop.DocumentProcessor;
import app.crop.FilterPreviewTask;
import imagefilter.filters.BlurSize;

/**
 * Builds the small filter previews of a page on the shared thread pool and reports them to the
 * callback held in callbackHolder.
 */
public class ThumbnailProcessor {

    /** Results of the page filters: previews, a failed page and a finished page. */
    public interface FilterCallback {
        void onFiltered(Bitmap bitmap, int mode);

        void onFilterImageReady(Bitmap bitmap);

        void onFilterFailed(String savePath, String rowId, int index);

        void onFilterComplete(String savePath, String rowId, int index, String fileName,
                              int displayWidth, int[] corners, boolean cropped);
    }

    public CallbackHolder callbackHolder;

    public ThumbnailProcessor(Context context, FilterCallback callback) {
        this.callbackHolder = new CallbackHolder(context, callback);
    }

    /** Crops the page's bitmap to the points (given at refWidth wide), turns it, reports mode 1. */
    public void cropThumbnail(Bitmap bitmap, int refWidth, int rotation, int[] cropPoints) {
        // A new decoder per call, so crops queued back to back keep separate state.
        DocumentProcessor decoder = new DocumentProcessor(callbackHolder.context);
        decoder.filterListener = callbackHolder.listener;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new CropRenderTask(decoder, cropPoints, bitmap,
                refWidth, rotation, callbackHolder.listener));
    }

    /** One preview per filter type in types, each at most width x height. */
    public void generateThumbnail(Bitmap bitmap, int width, int height, BlurSize blurSize, int[] types) {
        DocumentProcessor decoder = new DocumentProcessor(callbackHolder.context);
        // One decoder is shared by every task in the loop, so all previews read the same bitmap,
        // sizes and blur setting; changing these fields while tasks run would change the previews
        // not yet built.
        decoder.sourceBitmap = bitmap;
        decoder.maxWidth = width;
        decoder.maxHeight = height;
        decoder.blurSize = blurSize;
        // The page filter's colour mode (FilterImagesService), so a card shows what its filter gives.
        decoder.enhanceMode = 2;
        decoder.filterListener = callbackHolder.listener;
        // An empty types array queues nothing, and no callback follows.
        for (int i = 0; i < types.length; i++) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new FilterPreviewTask(decoder, types, i));
        }
    }
}
