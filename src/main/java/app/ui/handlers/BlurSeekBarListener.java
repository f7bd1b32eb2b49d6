/*
 * Turns seek bar progress into a blur strength band and a color mode for the current page, and
 * queues a reprocess of that page on the activity's executor only when the value that page's
 * filter uses has changed. The activity's blurSize, colorMode, strengthBand and their last values
 * are updated on every move, while the page's ImageSettings is written only when a reprocess is
 * queued. The tracking callbacks just log the progress.
 */
package app.ui.handlers;

import android.util.Log;
import android.widget.SeekBar;

import com.tordaro.tornerix.activity.MultiImagesActivity;

import app.media.ImageSettings;
import imagefilter.filters.BlurSize;

public class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MultiImagesActivity activity;

    public BlurSeekBarListener(MultiImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        boolean changed = false;
        BlurSize newBlurSize = BlurSize.BLURSIZE_2;
        final ImageSettings settings = activity.pages.get(activity.currentIndex);
        final int filter = settings.filterMode;
        // The previous band is kept in oldBand, and lastBand, before the chain below overwrites
        // strengthBand; the band comparison further down needs that old value.
        final int oldBand = activity.lastBand = activity.strengthBand;
        // Progress maps to bands in steps of ten: 0–9 is band 0, 40–49 band 4, 60–69 band 6, 80–89
        // band 8, and 90 or more band 9, each with its own BlurSize.
        if (progress >= 0 && progress < 10) {
            //0
            newBlurSize = BlurSize.BLURSIZE_2M;
            activity.strengthBand = 0;
        } else if (progress < 20) {
            //1
            newBlurSize = BlurSize.BLURSIZE_1M;

            activity.strengthBand = 1;
        } else if (progress < 30) {
            //2
            newBlurSize = BlurSize.BLURSIZE_BASE;
            activity.strengthBand = 2;
        } else if (progress < 40) {
            //3
            newBlurSize = BlurSize.BLURSIZE_1;
            activity.strengthBand = 3;
        } else if (progress < 50) {

            newBlurSize = BlurSize.BLURSIZE_2;
            activity.strengthBand = 4;
        } else if (progress < 60) {
            //5
            newBlurSize = BlurSize.BLURSIZE_2ML;
            activity.strengthBand = 5;
        } else if (progress < 70) {
            //6
            newBlurSize = BlurSize.BLURSIZE_1ML;
            activity.strengthBand = 6;
        } else if (progress < 70) {
            newBlurSize = BlurSize.BLURSIZE_1ML;
            activity.strengthBand = 4;

        } else if (progress < 80) {
            newBlurSize = BlurSize.BLURSIZE_BASEL;
            activity.strengthBand = 7;
        } else if (progress < 90) {
            newBlurSize = BlurSize.BLURSIZE_1L;
            activity.strengthBand = 8;
        } else {
            newBlurSize = BlurSize.BLURSIZE_2L;
            activity.strengthBand = 9;
        }
        activity.blurSize = newBlurSize;
        activity.lastColorMode = activity.colorMode;
        final int oldColorMode = activity.lastColorMode;
        // Color mode splits at 50: progress 0–49 gives 1 and 50 or more gives 2, so moving from 45
        // to 55 changes both the band, 4 to 5, and the color mode, 1 to 2.
        if (progress >= 0 && progress < 50) {
            activity.colorMode = 1;
        } else {
            activity.colorMode = 2;
        }

        // Filter values 3 and 5 react only to color-mode changes and write colorMode; 2 and 4
        // react only to band changes and write blurSize. Other values never reprocess.
        if (filter == 3 || filter == 5) {
            int newColorMode = activity.colorMode;
            if (oldColorMode != newColorMode) {
                activity.lastColorMode = newColorMode;
                settings.colorMode = newColorMode;
                changed = true;
            }
        } else if (filter == 2 || filter == 4) {
            final int newBand = activity.strengthBand;
            // Moving within one band, say from 41 to 48, leaves the band at 4 and queues nothing.
            if (oldBand != newBand) {
                activity.lastBand = newBand;
                changed = true;
                settings.blurSize = newBlurSize;
            }
        }
        if (changed) {
            // The page's index is taken now, so the result goes to this page even if another page
            // is shown by the time the task runs on the executor.
            final int index = activity.currentIndex;
            // The task reads the settings object's fields when it runs, so edits made to this page
            // before then are included.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    activity.filterProcessor.process(settings.originalPath, settings.outputPath, settings.pointsWidth,
                            settings.cropPoints, settings.keepWhole, settings.filterMode, settings.blurSize, settings.colorMode,
                            settings.angle, settings.rotation, index);
                }
            };
            activity.executor.execute(task);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.v("mtest", new StringBuilder().append("aaaaaaa start").append(seekBar.getProgress()).toString());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.v("mtest", new StringBuilder().append("aaaaaaa stop").append(seekBar.getProgress()).toString());
    }
}
