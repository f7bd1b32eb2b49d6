/*
 * Runs just before the merge screen's image view draws. It records the view's measured and
 * laid-out size and, when fileType is non-zero, loads the file at filePath into the view as a
 * bitmap. It removes itself, so it acts once per registration.
 */
package app.ui.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import tornerix.util.TorneRixUtils;

import com.tordaro.tornerix.activity.Signature_MergeActivity;

public class SignatureMergePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final Signature_MergeActivity activity;

    public SignatureMergePreDrawListener(Signature_MergeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // maxWidth and maxHeight are captured only while maxHeight is still 0, so a later
        // registration keeps the first measured bounds. viewWidth and viewHeight are refreshed on
        // each run.
        if (activity.maxHeight == 0) {
            activity.maxHeight = activity.binding.imageView.getMeasuredHeight();
            activity.maxWidth = activity.binding.imageView.getMeasuredWidth();
        }
        // Unregistering before the work keeps this to a single run per registration.
        activity.binding.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.viewWidth = activity.binding.imageView.getWidth();
        activity.viewHeight = activity.binding.imageView.getHeight();

        // fileType 0 leaves the image view untouched.
        if (activity.fileType != 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(activity.filePath);
            // Only a bitmap smaller than the max in both dimensions is scaled; larger ones pass
            // unchanged, and a file that does not decode leaves the view empty.
            if (bitmap != null && bitmap.getWidth() < activity.maxWidth && bitmap.getHeight() < activity.maxHeight) {

                bitmap = TorneRixUtils.scaleBitmap(bitmap, activity.maxWidth, activity.maxHeight);
            }
            // The view's current display matrix is reused for the new bitmap.
            activity.binding.imageView.setImageBitmap(bitmap, activity.binding.imageView.getDisplayMatrix(), ImageViewTouchBase.ZOOM_INVALID, ImageViewTouchBase.ZOOM_INVALID);
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
