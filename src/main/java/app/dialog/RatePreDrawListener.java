/*
 * Runs once before the rating dialog is first drawn and fits the dialog window to the rating image
 * scaled to the content layout's measured width.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.tordaro.tornerix.R;

import tornerix.util.TorneRixUtils;

public class RatePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final RateDialog rateDialog;

    public RatePreDrawListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public boolean onPreDraw() {
        // It removes itself first, so the layout that setAttributes starts does not resize again.
        rateDialog.contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);

        Bitmap backgroundBitmap =
                BitmapFactory.decodeResource(rateDialog.activity.getResources(), R.mipmap.rateback);
        // The factor is 0 only when the content width is 0; then no resize happens, but the source
        // bitmap is still recycled.
        float factor = (float) rateDialog.contentLayout.getWidth() / backgroundBitmap.getWidth();
        if (factor != 0.0f) {
            Bitmap newBackgroundBitmap = TorneRixUtils.scaleBitmapByFactor(backgroundBitmap, factor);
            rateDialog.backgroundImage.setImageBitmap(newBackgroundBitmap);

            rateDialog.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = rateDialog.dialog.getWindow().getAttributes();
            lp.width = newBackgroundBitmap.getWidth();
            // The window is the scaled image's size plus 56 dp of extra height.
            lp.height = newBackgroundBitmap.getHeight() +
                    TorneRixUtils.dpToPx(rateDialog.activity, 56);
            rateDialog.dialog.getWindow().setAttributes(lp);
        }

        backgroundBitmap.recycle();
        // Returning false drops this draw pass, so the first visible frame uses the new size.
        return false;
    }
}
