/*
 * Forwards a tap on a settings row to the adapter's listener with the position captured at bind
 * time; taps are dropped while no listener is set.
 */
package app.fax.listener;

import android.view.View;

public class SettingItemClickListener implements View.OnClickListener {
    public final SettingAdapter adapter;
    public final int position ;

    public SettingItemClickListener(SettingAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
