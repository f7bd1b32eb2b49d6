/*
 * Binds one row's position to a tap and forwards it to the adapter's HistoryActionListener as a
 * resend request.
 */
package app.fax.listener;

import android.view.View;

public class ResendClickListener implements View.OnClickListener {

    public final HistoryAdapter owner;
    /**
     * Fixed when the listener is made; if rows shift later, the tap still reports this number.
     */
    public final int position;

    public ResendClickListener(HistoryAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Read when clicked, not when bound; with no listener set, the tap is ignored.
        HistoryAdapter.HistoryActionListener listener = owner.listener;
        if (listener != null) {
            listener.onResend(position);
        }
    }
}
