package app.ui.handlers;

import com.tordaro.tornerix.activity.PreviewActivity;

import app.fax.PdfState;
import imagefilter.filters.BlurSize;

/**
 * Runnable that re-renders one preview page. It passes every field of the captured PdfState, the
 * base blur size and the page index to the activity's filterProcessor. The state is held by
 * reference, so its field values at run time are the ones used.
 */
public class PreviewRenderTask implements Runnable {
    public final PreviewActivity activity;
    public final PdfState renderParams;
    public final int pageIndex;
    public PreviewRenderTask(PreviewActivity activity, PdfState state, int idx) {
        this.activity = activity;
        renderParams = state;
        pageIndex = idx;
    }
    @Override
    public void run() {
        activity.filterProcessor.processImage(renderParams.filePath, renderParams.imagePath, renderParams.refWidth, renderParams.cropPoints, renderParams.keepOriginal, renderParams.filterType, BlurSize.BLURSIZE_BASE, renderParams.colorMode, renderParams.decodeRotation, renderParams.rotation, pageIndex);
    }
}
