package app.ui.handlers;

import com.tordaro.tornerix.activity.MultiImagesActivity;

import app.media.ImageSettings;

public class ImageRotateTask implements Runnable {
    public final MultiImagesActivity activity;
    public final ImageSettings params;
    public final int index;

    public ImageRotateTask(MultiImagesActivity activity, ImageSettings params, int index) {
        this.activity = activity;
        this.params = params;
        this.index = index;
    }

    /**
     * Java's % keeps the sign of the difference, so rotation 450 and savedRotation 0 give 90, while 90 and 180
     * give -90.
     */
    @Override
    public void run() {
        int angle = (params.rotation - params.savedRotation) % 360;
        activity.filterProcessor.rotate(params.outputPath, angle, index);
    }
}
