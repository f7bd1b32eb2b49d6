package app.fax.listener;

import android.view.View;

/**
 * No-op click listener for the progress spinner icon that is shown while a fax is in
 * a "sending" state.
 */
public class NoOpClickListener implements View.OnClickListener {

    /**
     * The owner argument is neither stored nor used.
     */
    public NoOpClickListener(HistoryAdapter owner) {
    }

    @Override
    public void onClick(View v) {
        // Intentionally empty.
    }
}
