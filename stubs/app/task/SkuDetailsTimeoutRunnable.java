// Stand-in for Play Billing's timeout answer of querySkuDetailsAsync (app.task.SkuDetailsTimeoutRunnable).
package app.task;

import app.billing.SkuDetailsResponseHandler;

public final class SkuDetailsTimeoutRunnable implements Runnable {
    private final BillingClientImpl client;
    private final SkuDetailsResponseHandler handler;

    public SkuDetailsTimeoutRunnable(BillingClientImpl client, SkuDetailsResponseHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void run() {
        client.logger.logFailure(24, 8, BillingResults.SERVICE_TIMEOUT);
        handler.onSkuDetailsResponse(BillingResults.SERVICE_TIMEOUT, null);
    }
}
