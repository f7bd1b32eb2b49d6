/*
 * Runs when the chooser's popup window is dismissed. It hides the activity's mask view by setting
 * it GONE, so the mask does not stay on screen after the popup has gone.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

public class LocalImageDismissListener implements PopupWindow.OnDismissListener {
    public final LocalImageChooseActivity activity;
    public LocalImageDismissListener(LocalImageChooseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDismiss() {
        activity.binding.maskView.setVisibility(View.GONE);
    }
}
