// Stand-in for a Play Billing token request, named app.task.AcknowledgeCallable by the app but answering
// ConsumeResponseListener (consumeAsync): OK and no longer owned for an owned token, else ITEM_NOT_OWNED.
package app.task;

import app.billing.ConsumeResponseListener;

import java.util.concurrent.Callable;

public final class AcknowledgeCallable implements Callable<Void> {
    private final BillingClientImpl client;
    private final AcknowledgeParams params;
    private final ConsumeResponseListener listener;

    public AcknowledgeCallable(BillingClientImpl client, AcknowledgeParams params, ConsumeResponseListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        // Checks only the static owned map instead of the Play service, and consuming removes the
        // token from that map.
        BillingResult result = BillingClientImpl.consumeOwned(params.token)
                ? BillingResults.OK : BillingResults.ITEM_NOT_OWNED;
        client.c.post(() -> listener.onConsumeResponse(result, params.token));
        return null;
    }
}
