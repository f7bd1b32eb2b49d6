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

    /**
     * Maps the slider to a blur type and a color mode, and reprocesses the page only when the
     * setting its filter uses actually changed.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        boolean changed = false;
        BlurSize newFilterType = BlurSize.BLURSIZE_2;
        final ImageSettings settings = activity.pages.get(activity.currentIndex);
        final int filter = settings.filterMode;
        // Both take the previous band count before it is overwritten below, so old and new can be
        // compared.
        final int oldPageNumber = activity.lastBand = activity.strengthBand;
        // Bands of 10: for example, progress 25 selects BLURSIZE_BASE with count 2.
        if (progress >= 0 && progress < 10) {
            //0
            newFilterType = BlurSize.BLURSIZE_2M;
            activity.strengthBand = 0;
        } else if (progress < 20) {
            //1
            newFilterType = BlurSize.BLURSIZE_1M;

            activity.strengthBand = 1;
        } else if (progress < 30) {
            //2
            newFilterType = BlurSize.BLURSIZE_BASE;
            activity.strengthBand = 2;
        } else if (progress < 40) {
            //3
            newFilterType = BlurSize.BLURSIZE_1;
            activity.strengthBand = 3;
        } else if (progress < 50) {

            newFilterType = BlurSize.BLURSIZE_2;
            activity.strengthBand = 4;
        } else if (progress < 60) {
            //5
            newFilterType = BlurSize.BLURSIZE_2ML;
            activity.strengthBand = 5;
        } else if (progress < 70) {
            //6
            newFilterType = BlurSize.BLURSIZE_1ML;
            activity.strengthBand = 6;
        } else if (progress < 70) {
            newFilterType = BlurSize.BLURSIZE_1ML;
            activity.strengthBand = 4;

        } else if (progress < 80) {
            newFilterType = BlurSize.BLURSIZE_BASEL;
            activity.strengthBand = 7;
        } else if (progress < 90) {
            newFilterType = BlurSize.BLURSIZE_1L;
            activity.strengthBand = 8;
        } else {
            newFilterType = BlurSize.BLURSIZE_2L;
            activity.strengthBand = 9;
        }
        activity.blurSize = newFilterType;
        // Saves the previous color mode before it is recomputed.
        activity.lastColorMode = activity.colorMode;
        final int oldScanMode = activity.lastColorMode;
        // Below 50 is mode 1, otherwise mode 2; for example, 55 gives 2.
        if (progress >= 0 && progress < 50) {
            activity.colorMode = 1;
        } else {
            activity.colorMode = 2;
        }

        // Filter values 3 and 5 react only to color-mode changes and write colorMode; 2 and 4
        // react only to band changes and write blurSize. Other values never reprocess.
        if (filter == 3 || filter == 5) {
            int newScanMode = activity.colorMode;
            if (oldScanMode != newScanMode) {
                activity.lastColorMode = newScanMode;
                settings.colorMode = newScanMode;
                changed = true;
            }
        } else if (filter == 2 || filter == 4) {
            final int newPageNumber = activity.strengthBand;
            if (oldPageNumber != newPageNumber) {
                activity.lastBand = newPageNumber;
                changed = true;
                settings.blurSize = newFilterType;
            }
        }
        // Dragging within one band queues no work.
        if (changed) {
            // The page's index is taken now, so the result goes to this page even if another page
            // is shown by the time the task runs on the executor.
            final int index = activity.currentIndex;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    activity.filterProcessor.process(settings.originalPath, settings.outputPath, settings.pointsWidth,
                            settings.cropPoints, settings.keepWhole, settings.filterMode, settings.blurSize, settings.colorMode,
                            settings.angle, settings.rotation, index);
                }
            };
            activity.executor.execute(r);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Logging only; tracking start and stop change no state.
        Log.v("mtest", new StringBuilder().append("aaaaaaa start").append(seekBar.getProgress()).toString());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.v("mtest", new StringBuilder().append("aaaaaaa stop").append(seekBar.getProgress()).toString());
    }
}
