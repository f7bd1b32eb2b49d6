/*
 * Reprocesses one page by passing each processing field of its ImageSettings, along with the page
 * index, to the activity's filter processor.
 */
package app.ui.handlers;

import com.tordaro.tornerix.activity.MultiImagesActivity;

import app.media.ImageSettings;

public class ImageEffectTask implements Runnable {
    public final MultiImagesActivity activity;
    public final ImageSettings params;
    public final int index;

    public ImageEffectTask(MultiImagesActivity activity, ImageSettings params, int index) {
        this.activity = activity;
        this.params = params;
        this.index = index;
    }

    @Override
    public void run() {
        // The fields are read when the task runs, not when it is built, so later edits to params
        // are picked up.
        activity.filterProcessor.process(params.originalPath, params.outputPath, params.pointsWidth,
                params.cropPoints, params.keepWhole, params.filterMode, params.blurSize, params.colorMode,
                params.angle, params.rotation, index);
    }
}
