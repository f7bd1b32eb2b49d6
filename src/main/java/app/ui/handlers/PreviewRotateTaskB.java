package app.ui.handlers;

import com.tordaro.tornerix.activity.PreviewActivity;

import app.fax.PdfState;

/**
 * Runnable that rotates one page image through filterProcessor by rotation minus appliedRotation,
 * taken modulo 360.
 */
public class PreviewRotateTaskB implements Runnable {
    public final PreviewActivity activity;
    public final PdfState renderParams;
    public final int pageIndex;
    public PreviewRotateTaskB(PreviewActivity activity, PdfState renderParams, int pageIndex) {
        this.activity = activity;
        this.renderParams = renderParams;
        this.pageIndex = pageIndex;
    }
    @Override
    public void run() {
        // A rotation of 450 with 0 applied gives 90. A negative difference stays negative, for
        // example 0 - 90 gives -90.
        int rotation = (renderParams.rotation - renderParams.appliedRotation) % 360;
        activity.filterProcessor.rotate(renderParams.imagePath, rotation, pageIndex);
    }
}
