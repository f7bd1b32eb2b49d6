package app.fax.receive;

import app.dialog.SubscriptionExpiredDialog;
import app.fax.PurchaseRecord;

public class ItemRefreshListener implements SubscriptionExpiredDialog.SubscriptionCallback {
    public final SendFaxFragment fragment;
    public final PurchaseRecord item;

    public ItemRefreshListener(SendFaxFragment fragment, PurchaseRecord item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        fragment.startSend(item);
    }
}
