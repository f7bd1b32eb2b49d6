/*
 * Wraps BuyNumberActivity's static area code refresh for one activity as a Runnable, for use
 * wherever a task object is expected.
 */
package app.ui.handlers;

import com.tordaro.tornerix.activity.BuyNumberActivity;

public class BuyNumberRefreshTask implements Runnable {
    public final BuyNumberActivity activity;

    public BuyNumberRefreshTask(BuyNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BuyNumberActivity.refreshAreaCodes(activity);
    }
}
