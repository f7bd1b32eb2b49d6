package app.fax.receive;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewTreeObserver;

import tornerix.util.TorneRixUtils;

/**
 * Logs layout heights once, because the listener removes itself on its first call. Returning false
 * cancels only that one drawing pass.
 */
public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

   public final SendFaxFragment postService;
   public final DisplayMetrics windowMetrics;
   public final DisplayMetrics displayMetrics;

   public PreDrawListener(SendFaxFragment fragment, DisplayMetrics windowMetrics, DisplayMetrics displayMetrics) {
      this.postService = fragment;
      this.windowMetrics = windowMetrics;
      this.displayMetrics = displayMetrics;
   }

   public boolean onPreDraw() {
      Log.v("mtest", "aaaaaa" + this.postService.binding.rootLayout.getHeight() + "  " + this.windowMetrics.heightPixels + "  " + this.displayMetrics.heightPixels + "  " + TorneRixUtils.dpToPx(this.postService.activity, 56.0F) + "  " + TorneRixUtils.getStatusBarHeight(this.postService.activity));
      this.postService.binding.rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
      return false;
   }

}
