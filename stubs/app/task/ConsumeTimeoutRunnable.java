// Stand-in for Play Billing's timeout answer of the request ConsumeCallable makes (app.task.ConsumeTimeoutRunnable).
package app.task;

import app.billing.PurchaseAckHandler;

public final class ConsumeTimeoutRunnable implements Runnable {
    private final BillingClientImpl client;
    private final PurchaseAckHandler handler;

    public ConsumeTimeoutRunnable(BillingClientImpl client, PurchaseAckHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void run() {
        client.logger.logFailure(24, 3, BillingResults.SERVICE_TIMEOUT);
        handler.onAcknowledgeResult(BillingResults.SERVICE_TIMEOUT);
    }
}
