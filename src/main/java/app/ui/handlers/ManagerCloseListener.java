package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.Activity_Manager;

/**
 * Click listener that finishes the Activity_Manager screen it was built with, on every click.
 */
public class ManagerCloseListener implements View.OnClickListener {
    public final Activity_Manager activity;
    public ManagerCloseListener(Activity_Manager manager) {
        activity = manager;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
