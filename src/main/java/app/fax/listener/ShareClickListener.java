package app.fax.listener;

import android.view.View;

public class ShareClickListener implements View.OnClickListener {

    public final HistoryAdapter owner;
    public final int position;

    public ShareClickListener(HistoryAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Looked up per click; a null listener means the share tap does nothing.
        HistoryAdapter.HistoryActionListener listener = owner.listener;
        if (listener != null) {
            listener.onShare(position);
        }
    }
}
