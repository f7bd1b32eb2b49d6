package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.SenderHistoryActivity;

/**
 * Click listener that finishes the sender history activity on any click, closing that screen.
 */
public class SenderHistoryCloseListener implements View.OnClickListener {
    public final SenderHistoryActivity activity;
    public SenderHistoryCloseListener(SenderHistoryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
