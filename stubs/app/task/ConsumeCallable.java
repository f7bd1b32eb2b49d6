// Stand-in for a Play Billing token request, named app.task.ConsumeCallable by the app but answering
// PurchaseAckHandler (acknowledgePurchase): OK and marked acknowledged for an owned token, else ITEM_NOT_OWNED.
package app.task;

import app.billing.PurchaseAckHandler;

import java.util.concurrent.Callable;

public final class ConsumeCallable implements Callable<Void> {
    private final BillingClientImpl client;
    private final ConsumeParams params;
    private final PurchaseAckHandler handler;

    public ConsumeCallable(BillingClientImpl client, ConsumeParams params, PurchaseAckHandler handler) {
        this.client = client;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public Void call() {
        // The acknowledgement is settled by BillingClientImpl.acknowledgeOwned alone, where the
        // library sends the request to the Google Play billing service.
        BillingResult result = BillingClientImpl.acknowledgeOwned(params.purchaseToken)
                ? BillingResults.OK : BillingResults.ITEM_NOT_OWNED;
        client.c.post(() -> handler.onAcknowledgeResult(result));
        return null;
    }
}
