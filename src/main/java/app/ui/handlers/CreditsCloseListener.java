/*
 * Click listener that closes the credits history screen by finishing its activity on any click.
 */
package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.CreditsHistoryActivity;

public class CreditsCloseListener implements View.OnClickListener {
    public final CreditsHistoryActivity activity;
    public CreditsCloseListener(CreditsHistoryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
