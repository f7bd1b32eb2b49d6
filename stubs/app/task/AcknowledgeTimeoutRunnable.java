// Stand-in for Play Billing's timeout answer of the request AcknowledgeCallable makes
// (app.task.AcknowledgeTimeoutRunnable; the same job as d.b.a.a.z).
package app.task;

import app.billing.ConsumeResponseListener;

public final class AcknowledgeTimeoutRunnable implements Runnable {
    private final BillingClientImpl client;
    private final ConsumeResponseListener listener;
    private final AcknowledgeParams params;

    public AcknowledgeTimeoutRunnable(BillingClientImpl client, ConsumeResponseListener listener,
            AcknowledgeParams params) {
        this.client = client;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        client.logger.logFailure(24, 4, BillingResults.SERVICE_TIMEOUT);
        listener.onConsumeResponse(BillingResults.SERVICE_TIMEOUT, params.token);
    }
}
