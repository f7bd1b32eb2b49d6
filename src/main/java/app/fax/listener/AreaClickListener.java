/*
 * Forwards a tap on one area row to the adapter's AreaSelectListener, using the row position fixed
 * at bind time. The tap is ignored while no listener is set.
 */
package app.fax.listener;

import android.view.View;

public class AreaClickListener implements View.OnClickListener {
    public final AreaAdapter adapter;
    public final int position;

    public AreaClickListener(AreaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AreaAdapter.AreaSelectListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }
}
