package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.PreviewActivity;

/**
 * Click listener that runs PreviewActivity.handleClose and then finishes the activity, so the
 * close handling runs before the screen goes away.
 */
public class PreviewCloseListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public PreviewCloseListener(PreviewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.handleClose();
        activity.finish();
    }
}
