/*
 * Forwards a tap on a history row's delete icon to the adapter's action listener, passing the
 * position captured at bind time; with no listener set the tap is ignored.
 */
package app.fax.listener;

import android.view.View;

public class DeleteClickListener implements View.OnClickListener {

    public final HistoryAdapter owner;
    public final int position;

    public DeleteClickListener(HistoryAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        HistoryAdapter.HistoryActionListener listener = owner.listener;
        if (listener != null) {
            listener.onDelete(position);
        }
    }
}
