package app.ui.handlers;

import com.tordaro.tornerix.activity.PreviewActivity;

import app.fax.PdfState;
import imagefilter.filters.BlurSize;

/**
 * Runnable that hands one page's PdfState fields, BLURSIZE_BASE and the page index to
 * filterProcessor.processImage. Because the PdfState is read when run executes, any edits made to
 * it after construction are included in the render.
 */
public class PreviewRenderTaskB implements Runnable {
    public final PreviewActivity activity;
    public final PdfState renderParams;
    public final int pageIndex;
    public PreviewRenderTaskB(PreviewActivity activity, PdfState params, int idx) {
        this.activity = activity;
        renderParams = params;
        pageIndex = idx;
    }
    @Override
    public void run() {
        activity.filterProcessor.processImage(renderParams.filePath, renderParams.imagePath, renderParams.refWidth, renderParams.cropPoints, renderParams.keepOriginal, renderParams.filterType, BlurSize.BLURSIZE_BASE, renderParams.colorMode, renderParams.decodeRotation, renderParams.rotation, pageIndex);
    }
}
