package app.ui.handlers;

import com.tordaro.tornerix.activity.MainActivity;

import app.dialog.SubscriptionExpiredDialog;
import app.fax.FaxRecord;

/**
 * Subscription callback that opens the captured draft record in the main activity when the
 * subscription-expired dialog is confirmed.
 */
public class MainDraftListener implements SubscriptionExpiredDialog.SubscriptionCallback {
    public final MainActivity activity;
    public final FaxRecord draft;
    public MainDraftListener(MainActivity activity, FaxRecord draft) {
        this.activity = activity;
        this.draft = draft;
    }
    @Override
    public void onConfirm() {
        activity.openDraft(draft);
    }
}
