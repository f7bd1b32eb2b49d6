/*
 * Click listener that sends every click on its view to AddCoverActivity.handleBack, so the back
 * logic stays in the activity.
 */
package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.AddCoverActivity;

public class AddCoverBackListener implements View.OnClickListener {
    public final AddCoverActivity activity;
    public AddCoverBackListener(AddCoverActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.handleBack();
    }
}
