/*
 * When the expired-subscription dialog is confirmed, starts the send on the fragment with the user
 * row captured at construction, not a fresh read.
 */
package app.fax.receive;

import app.dialog.SubscriptionExpiredDialog;
import app.fax.PurchaseRecord;

public class SendConfirmListener implements SubscriptionExpiredDialog.SubscriptionCallback {
    public final SendFaxFragment fragment;
    public final PurchaseRecord item;

    public SendConfirmListener(SendFaxFragment fragment, PurchaseRecord item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        fragment.startSend(item);
    }
}
