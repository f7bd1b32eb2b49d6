/*
 * Runs once, just before the free-credits dialog is first drawn, and fits the dialog window to the
 * background image scaled to the root layout's measured width.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.tordaro.tornerix.R;

import tornerix.util.TorneRixUtils;

public class FreeCreditsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final FreeCreditsDialog creditsDialog;

    public FreeCreditsPreDrawListener(FreeCreditsDialog creditsDialog) {
        this.creditsDialog = creditsDialog;
    }

    @Override
    public boolean onPreDraw() {
        // It removes itself first, so the layout pass that setAttributes starts does not run this
        // sizing again.
        creditsDialog.binding.topLayout.getViewTreeObserver().removeOnPreDrawListener(this);

        Bitmap backgroundBitmap =
                BitmapFactory.decodeResource(creditsDialog.activity.getResources(), R.mipmap.freecreditback);
        // A root width of 0 gives a factor of 0, which skips the resize but still recycles the
        // bitmap.
        float factor = (float) creditsDialog.binding.topLayout.getWidth() / backgroundBitmap.getWidth();
        if (factor != 0.0f) {
            Bitmap newBackgroundBitmap = TorneRixUtils.scaleBitmapByFactor(backgroundBitmap, factor);
            creditsDialog.binding.iconImage.setImageBitmap(newBackgroundBitmap);

            creditsDialog.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = creditsDialog.dialog.getWindow().getAttributes();
            lp.width = newBackgroundBitmap.getWidth();
            lp.height = newBackgroundBitmap.getHeight() +
                    TorneRixUtils.dpToPx(creditsDialog.activity, 56);
            creditsDialog.dialog.getWindow().setAttributes(lp);
        }

        backgroundBitmap.recycle();
        // Returning false cancels this draw pass, so the next pass draws at the new window size.
        return false;
    }
}
