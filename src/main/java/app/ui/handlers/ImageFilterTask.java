/*
 * Runs the activity's filter processor on one page, using the paths, crop, filter, blur, color and
 * rotation values in its ImageSettings.
 */
package app.ui.handlers;

import com.tordaro.tornerix.activity.MultiImagesActivity;

import app.media.ImageSettings;

public class ImageFilterTask implements Runnable {
    public final MultiImagesActivity activity;
    public final ImageSettings params;
    /**
     * Page index passed to the processor; it is fixed when the task is built, while the settings
     * fields are read at run time.
     */
    public final int index;

    public ImageFilterTask(MultiImagesActivity activity, ImageSettings params, int index) {
        this.activity = activity;
        this.params = params;
        this.index = index;
    }

    @Override
    public void run() {
        activity.filterProcessor.process(params.originalPath, params.outputPath, params.pointsWidth,
                params.cropPoints, params.keepWhole, params.filterMode, params.blurSize, params.colorMode,
                params.angle, params.rotation, index);
    }
}
