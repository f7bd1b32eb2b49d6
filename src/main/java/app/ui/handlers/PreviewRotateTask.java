package app.ui.handlers;

import com.tordaro.tornerix.activity.PreviewActivity;

import app.fax.PdfState;

/**
 * Runnable that asks filterProcessor to rotate a page's image by the part of its rotation that has
 * not yet been applied.
 */
public class PreviewRotateTask implements Runnable {
    public final PreviewActivity activity;
    public final PdfState renderParams;
    public final int pageIndex;
    public PreviewRotateTask(PreviewActivity activity, PdfState renderParams, int pageIndex) {
        this.activity = activity;
        this.renderParams = renderParams;
        this.pageIndex = pageIndex;
    }
    @Override
    public void run() {
        // A rotation of 270 with 90 applied gives 180. Java's % keeps the sign, so 90 with 270
        // applied gives -180, not 180.
        int rotation = (renderParams.rotation - renderParams.appliedRotation) % 360;
        activity.filterProcessor.rotate(renderParams.imagePath, rotation, pageIndex);
    }
}
