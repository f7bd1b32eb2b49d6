package app.fax.receive;

import app.dialog.SubscriptionExpiredDialog;
import app.fax.PurchaseRecord;

public class ItemRefreshListener implements SubscriptionExpiredDialog.SubscriptionCallback {
    public final SendFaxFragment activity;
    public final PurchaseRecord item;

    public ItemRefreshListener(SendFaxFragment activity, PurchaseRecord item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        activity.startSend(item);
    }
}
