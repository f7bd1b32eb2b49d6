/*
 * Click listener that finishes the local image chooser activity, closing that screen, whenever its
 * view is clicked.
 */
package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

public class LocalImageCloseListener implements View.OnClickListener {
    public final LocalImageChooseActivity activity;
    public LocalImageCloseListener(LocalImageChooseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
