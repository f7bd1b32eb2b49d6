/*
 * Queries one product type through the billing client with ProductDetailsCallable and reports to a
 * PurchaseResultHandler created with the connector, product type and payload. Three failures are
 * handled here: client not ready, empty type, or a null return from submitWithTimeout. Each logs a
 * proto built with 9 and hands the handler the matching result with VendorListConstants.EMPTY, so
 * the handler receives an empty list rather than null.
 */
package app.billing;

import android.text.TextUtils;

import app.task.BillingClientBase;
import app.task.BillingClientImpl;
import app.task.BillingResult;
import app.task.BillingResults;
import app.task.EventLogger;
import app.task.ProductDetailsCallable;
import app.task.ProductDetailsTimeoutRunnable;
import app.vendor.billing.BillingLog;
import app.vendor.billing.VendorList;
import app.vendor.billing.VendorListConstants;
import app.vendor.billing.VendorLists;
import tornerix.util.TorneRixUtils;

import java.util.Objects;

public final class QueryProductDetailsTask implements Runnable {

    public final BillingConnector manager;
    public final String productType;
    public final String payload;

    public QueryProductDetailsTask(BillingConnector manager, String productType, String payload) {
        this.manager = manager;
        this.productType = productType;
        this.payload = payload;
    }

    @Override // Runnable
    public final void run() {
        BillingConnector manager = this.manager;
        String productType = this.productType;
        String payload = this.payload;
        Objects.requireNonNull(manager);
        // A null type throws immediately, but an empty string passes and is reported as
        // INVALID_PRODUCT_TYPE below.
        if (productType == null) {
            throw new IllegalArgumentException("Product type must be set");
        }
        BillingClientBase billingClient = manager.billingClient;
        // The payload is not part of the request; it only travels inside the handler.
        PurchaseResultHandler resultHandler = new PurchaseResultHandler(manager, productType, payload);
        BillingClientImpl impl = (BillingClientImpl) billingClient;
        Objects.requireNonNull(impl);
        // Readiness is checked before the type, so a disconnected client reports DISCONNECTED even
        // when the type is empty.
        if (!impl.isReady()) {
            EventLogger logger = impl.logger;
            BillingResult disconnected = BillingResults.DISCONNECTED;
            logger.logEvent(TorneRixUtils.buildRequestProto(2, 9, disconnected));
            VendorList defaultList = VendorLists.DEFAULT;
            resultHandler.onPurchasesResult(disconnected, VendorListConstants.EMPTY);
        } else if (TextUtils.isEmpty(productType)) {
            BillingLog.warn("BillingClient", "Please provide a valid product type.");
            EventLogger logger = impl.logger;
            BillingResult invalidProductType = BillingResults.INVALID_PRODUCT_TYPE;
            logger.logEvent(TorneRixUtils.buildRequestProto(50, 9, invalidProductType));
            VendorList defaultList = VendorLists.DEFAULT;
            resultHandler.onPurchasesResult(invalidProductType, VendorListConstants.EMPTY);
        } else if (impl.submitWithTimeout(new ProductDetailsCallable(impl, productType, resultHandler), 30000L, new ProductDetailsTimeoutRunnable(impl, resultHandler), impl.getExecutor()) == null) {
            BillingResult notConnected = impl.getNotConnectedResult();
            impl.logger.logEvent(TorneRixUtils.buildRequestProto(25, 9, notConnected));
            VendorList defaultList = VendorLists.DEFAULT;
            resultHandler.onPurchasesResult(notConnected, VendorListConstants.EMPTY);
        }
    }
}
