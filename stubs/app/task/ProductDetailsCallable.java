// Stand-in for Play Billing's queryPurchasesAsync request (app.task.ProductDetailsCallable): answers OK with the
// owned purchases of the type (none unless a test set one), on the UI thread.
package app.task;

import app.billing.PurchaseResultHandler;
import app.vendor.billing.VendorList;

import java.util.concurrent.Callable;

public final class ProductDetailsCallable implements Callable<Void> {
    private final BillingClientImpl client;
    private final String productType;
    private final PurchaseResultHandler handler;

    public ProductDetailsCallable(BillingClientImpl client, String productType, PurchaseResultHandler handler) {
        this.client = client;
        this.productType = productType;
        this.handler = handler;
    }

    @Override
    public Void call() {
        VendorList<Object> purchases = new VendorList<>(BillingClientImpl.ownedPurchases(productType));
        client.c.post(() -> handler.onPurchasesResult(BillingResults.OK, purchases));
        return null;
    }
}
