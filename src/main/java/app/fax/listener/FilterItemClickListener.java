/*
 * Handles a tap on a filter card. When the adapter has a listener, it casts that listener to
 * LocalImageChooserListener and records the chosen filter on the handler's activity. It then moves
 * the highlight, hides the filter panel and shows the chosen name, using the position captured at
 * bind time.
 */
package app.fax.listener;

import android.view.View;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

import app.ui.handlers.LocalImageChooserListener;

public class FilterItemClickListener implements View.OnClickListener {
    public final FilterAdapter adapter;
    public final FilterAdapter.FilterHolder holder;
    public final int position ;

    public FilterItemClickListener(FilterAdapter adapter, FilterAdapter.FilterHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null) {
            // This throws ClassCastException if the listener is some other FilterClickListener
            // implementation.
            LocalImageChooserListener handler = (LocalImageChooserListener) adapter.listener;
            // The stored filter type is one-based
            if (position == 0) {
                handler.activity.filterType = 1;
            } else if (position == 1) {
                handler.activity.filterType = 2;
            } else if (position == 2) {
                handler.activity.filterType = 3;
            } else if (position == 3) {
                handler.activity.filterType = 4;
            }
            FilterAdapter filterAdapter = handler.filterAdapter;
            filterAdapter.selectedIndex = handler.activity.filterType - 1;
            filterAdapter.notifyDataSetChanged();
            handler.activity.binding.filterLayout.setVisibility(View.GONE);
            LocalImageChooseActivity activity = handler.activity;
            activity.binding.filterText.setText(activity.filterNames[position]);
        }
    }
}
