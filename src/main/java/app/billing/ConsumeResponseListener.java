/*
 * Turns a result from AcknowledgePurchaseTask into an action on the shared BillingConnector. The
 * purchase is either credited through the listener or resubmitted with consumePurchase, using the
 * same purchase, account id and restore flag.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import app.task.BillingResult;

import java.util.Objects;

/**
 * Receives consume results from AcknowledgePurchaseTask. It credits the purchase on success
 * and retries or gives up on failure.
 */
public final class ConsumeResponseListener {

    public final BillingConnector manager;
    public final boolean isRestore;
    public final Purchase purchase;
    public final String accountId;

    public ConsumeResponseListener(BillingConnector manager, boolean isRestore, Purchase purchase, String accountId) {
        this.manager = manager;
        this.isRestore = isRestore;
        this.purchase = purchase;
        this.accountId = accountId;
    }

    public final void onConsumeResponse(BillingResult result, String token) {
        BillingConnector manager = this.manager;
        boolean restore = isRestore;
        Purchase purchase = this.purchase;
        String accountId = this.accountId;
        Objects.requireNonNull(manager);
        // Code 0 credits the purchase unless it is a restore. A listener that is not a
        // BillingManager would fail the cast.
        if (result.responseCode == 0) {
            BillingConnector.ClientStateListener listener = manager.listener;
            if (listener != null && !restore) {
                ((BillingManager) listener).handleCreditPurchase(purchase);
            }
        } else if (manager.pendingCount <= 3) {
            manager.consumePurchase(purchase, accountId, restore);
        } else {
            BillingConnector.ClientStateListener listener = manager.listener;
            if (listener != null && !restore) {
                ((BillingManager) listener).handleCreditPurchase(purchase);
            }
        }
    }
}
