/*
 * Filter-click listener for FilterAdapter that keeps references to the local image chooser
 * activity and to the filter adapter it was created for.
 */
package app.ui.handlers;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

import app.fax.listener.FilterAdapter;

public class LocalImageChooserListener implements FilterAdapter.FilterClickListener {
    public final LocalImageChooseActivity activity;
    public final FilterAdapter filterAdapter;
    public LocalImageChooserListener(LocalImageChooseActivity activity, FilterAdapter filterAdapter) {
        this.activity = activity;
        this.filterAdapter = filterAdapter;
    }
}
