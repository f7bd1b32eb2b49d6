package app.ui.handlers;

import com.tordaro.tornerix.activity.SenderHistoryActivity;

import app.fax.listener.SenderHistoryAdapter;

/**
 * Sender-item listener for SenderHistoryAdapter that keeps a reference to the sender history
 * activity it was made for.
 */
public class SenderHistoryPickListener implements SenderHistoryAdapter.SenderItemListener {
    public final SenderHistoryActivity activity;
    public SenderHistoryPickListener(SenderHistoryActivity activity) {
        this.activity = activity;
    }
}
