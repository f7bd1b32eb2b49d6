/*
 * Billing listener for the main screen that acts on two events, both aimed only at the first
 * fragment in the activity's list. A new fax number refreshes a receive page, and a purchase
 * update refreshes a send page's credits and views. Connection, price-loading and error events are
 * ignored.
 */
package app.ui.handlers;

import androidx.fragment.app.Fragment;

import app.billing.BillingManager;
import app.fax.receive.ReceiveFragment;
import app.fax.receive.SendFaxFragment;
import app.media.SkuPrice;

import com.tordaro.tornerix.activity.MainActivity;

import java.util.HashMap;

public class MainActivityFragmentCallback implements BillingManager.BillingListener {
    public final MainActivity activity;

    public MainActivityFragmentCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onSkuDetailsLoaded(HashMap<Integer, SkuPrice> subscriptionSkuDetails) {
    }

    @Override
    public void onFaxNumber(String number) {
        // A null or empty fragment list makes the event a no-op.
        if (activity.fragments != null && activity.fragments.size()>0){
            Fragment firstFragment = activity.fragments.get(0);
            if (firstFragment instanceof ReceiveFragment){
                // isAdded skips a fragment that is not currently attached to the activity; any
                // other fragment type in the first slot is ignored.
                if (firstFragment.isAdded()) {
                    ((ReceiveFragment)firstFragment).refreshNumber(false);
                }

            }
        }
    }

    @Override
    public void onPurchaseUpdated() {
        //refresh send fragment
        if (activity.fragments != null && activity.fragments.size()>0){
            Fragment firstFragment = activity.fragments.get(0);
            // If a different fragment type sits first, the update is dropped, since later entries
            // in the list are never searched.
            if (firstFragment instanceof SendFaxFragment){
                if (firstFragment.isAdded()) {
                    ((SendFaxFragment) firstFragment).refreshCredits();
                    ((SendFaxFragment) firstFragment).updateViews();
                }

            }
        }
    }

    @Override
    public void onError(int error) {
    }

}
