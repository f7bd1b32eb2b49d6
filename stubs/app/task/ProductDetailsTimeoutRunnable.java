// Stand-in for Play Billing's timeout answer of queryPurchasesAsync (app.task.ProductDetailsTimeoutRunnable).
package app.task;

import app.billing.PurchaseResultHandler;
import app.vendor.billing.VendorListConstants;

public final class ProductDetailsTimeoutRunnable implements Runnable {
    private final BillingClientImpl client;
    private final PurchaseResultHandler handler;

    public ProductDetailsTimeoutRunnable(BillingClientImpl client, PurchaseResultHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void run() {
        client.logger.logFailure(24, 9, BillingResults.SERVICE_TIMEOUT);
        handler.onPurchasesResult(BillingResults.SERVICE_TIMEOUT, VendorListConstants.EMPTY);
    }
}
