/*
 * Turns page-edit requests into full-size saves through a DocumentProcessor that takes its context
 * and result listener from the engine, which is built from the constructor's context and callback.
 * processImage and process do the crop, filter and turn on the calling thread. queueImage copies
 * the same arguments into a new processor's fields and runs its ProcessTask on the shared
 * AsyncTask pool. rotate works on a page file that is already saved and reports through the same
 * listener.
 */
package app.core.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import java.io.FileInputStream;
import java.io.IOException;

import app.crop.CropProcessor;
import app.crop.DocumentProcessor;
import imagefilter.filters.BlurSize;

/**
 * Saves the edited pages in full size: crop, filter and turn, through the engine's
 * DocumentProcessor; results go to the ProcessCallback.
 */
public class FilterProcessor {

    /** Results of a saved page: its crop points when detected, and the new file. */
    public interface ProcessCallback {
        void onCropPointsDetected(int index, int[] points, int width);

        void onImageSaved(int index, String path);
    }

    /**
     * Shared by every call: its context builds each DocumentProcessor and its listener receives
     * all results, so replacing it redirects later saves.
     */
    public CropProcessor engine;

    public FilterProcessor(Context context, ProcessCallback callback) {
        this.engine = new CropProcessor(context, callback);
    }

    /** Runs on the caller's thread. */
    public void processImage(String source, String output, int refWidth, int[] points, boolean keepOriginal,
                             int filterType, BlurSize blurSize, int enhanceMode, int decodeRotation,
                             int rotation, int index) {
        // Runs the whole crop, filter and save before returning; from the UI thread use queueImage
        // instead.
        new DocumentProcessor(engine.context).cropAndSave(source, output, refWidth, points, keepOriginal,
                filterType, blurSize, enhanceMode, decodeRotation, rotation, index, false, false, engine.listener);
    }

    /** The same job on the thread pool, for calls from the UI thread. */
    public void queueImage(String source, String output, int refWidth, int[] points, boolean keepOriginal,
                           int filterType, BlurSize blurSize, int enhanceMode, int decodeRotation,
                           int rotation, int index) {
        // A fresh processor per call, so queued jobs never share fields with each other.
        DocumentProcessor document = new DocumentProcessor(engine.context);
        document.sourcePath = source;
        document.outputPath = output;
        document.maxWidth = refWidth;
        document.cropPoints = points;
        document.skipCrop = keepOriginal;
        document.filterMode = filterType;
        document.blurSize = blurSize;
        document.enhanceMode = enhanceMode;
        document.decodeRotation = decodeRotation;
        document.angle = rotation;
        document.requestId = index;
        // Set before execute, so the task already has its listener when it starts on a pool
        // thread.
        document.resultListener = engine.listener;
        // The task is bound to this processor and gets the string as its one argument; jobs may
        // finish in any order, so each callback carries its index.
        document.new ProcessTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "getfilterimageandcrop");
    }

    public void process(String source, String output, int refWidth, int[] points, boolean keepOriginal,
                        int filterType, BlurSize blurSize, int enhanceMode, int decodeRotation,
                        int rotation, int index) {
        processImage(source, output, refWidth, points, keepOriginal, filterType, blurSize, enhanceMode,
                decodeRotation, rotation, index);
    }

    /** Turns the saved page file by angle degrees and saves it under a new name. */
    public void rotate(String output, int angle, int index) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream even when decoding fails; a read error leaves
        // bitmap null.
        try (FileInputStream in = new FileInputStream(output)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
        }
        if (bitmap == null) {
            // An unreadable page is reported as not saved, so the screen waiting for it goes on.
            if (engine.listener != null) {
                engine.listener.onImageSaved(index, null);
            }
            return;
        }
        Matrix matrix = new Matrix();
        // For example, an angle of 90 turns a 1000×1400 page into a 1400×1000 one; the filter flag
        // true smooths the resampled pixels.
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Passes the turned bitmap and the old path to filterAndSave and reports whatever path it
        // returns.
        String path = new DocumentProcessor(engine.context).filterAndSave(rotated, 1, null, 0, output, false);
        if (engine.listener != null) {
            engine.listener.onImageSaved(index, path);
        }
    }
}
