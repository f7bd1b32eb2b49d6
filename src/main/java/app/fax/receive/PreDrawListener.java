/*
 * Logs the root layout height once, just before a draw, next to the window and display heights,
 * the pixel size of 56dp and the status bar height.
 */
package app.fax.receive;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewTreeObserver;

import tornerix.util.TorneRixUtils;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

   public final SendFaxFragment fragment;
   public final DisplayMetrics windowMetrics;
   public final DisplayMetrics displayMetrics;

   public PreDrawListener(SendFaxFragment fragment, DisplayMetrics windowMetrics, DisplayMetrics displayMetrics) {
      this.fragment = fragment;
      this.windowMetrics = windowMetrics;
      this.displayMetrics = displayMetrics;
   }

   public boolean onPreDraw() {
      Log.v("mtest", "aaaaaa" + this.fragment.binding.rootLayout.getHeight() + "  " + this.windowMetrics.heightPixels + "  " + this.displayMetrics.heightPixels + "  " + TorneRixUtils.dpToPx(this.fragment.activity, 56.0F) + "  " + TorneRixUtils.getStatusBarHeight(this.fragment.activity));
      // The listener removes itself on its first call so the values are logged only once;
      // returning false cancels the current drawing pass.
      this.fragment.binding.rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
      return false;
   }

}
