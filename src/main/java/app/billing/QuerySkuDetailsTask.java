/*
 * Requests SKU details for a list of ids and one SKU type through SkuDetailsCallable, reporting to
 * a new SkuDetailsResponseHandler on the same connector. Readiness is checked before the type is
 * validated. Each early failure, and a null submission, logs a proto built with 8 and passes a
 * null details list to the handler, which ignores null lists.
 */
package app.billing;

import android.text.TextUtils;

import app.task.BillingClientBase;
import app.task.BillingClientImpl;
import app.task.BillingResult;
import app.task.BillingResults;
import app.task.EventLogger;
import app.task.SkuDetailsCallable;
import app.task.SkuDetailsTimeoutRunnable;
import app.vendor.billing.BillingLog;
import tornerix.util.TorneRixUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class QuerySkuDetailsTask implements Runnable {

    public final BillingConnector manager;
    public final List skus;
    public final String skuType;

    public QuerySkuDetailsTask(BillingConnector manager, List skus, String skuType) {
        this.manager = manager;
        this.skus = skus;
        this.skuType = skuType;
    }

    @Override // Runnable
    public final void run() {
        BillingConnector manager = this.manager;
        List skus = this.skus;
        String skuType = this.skuType;
        Objects.requireNonNull(manager);
        // The ids are copied first, so a null skus list throws NullPointerException even before
        // the type check. Later changes to the caller's list do not reach the submitted callable.
        ArrayList list = new ArrayList(skus);
        if (skuType == null) {
            throw new IllegalArgumentException("SKU type must be set");
        }
        BillingClientBase billingClient = manager.billingClient;
        SkuDetailsResponseHandler responseHandler = new SkuDetailsResponseHandler(manager);
        BillingClientImpl impl = (BillingClientImpl) billingClient;
        // A disconnected client is reported before the type is examined, so an empty type still
        // yields DISCONNECTED here.
        if (!impl.isReady()) {
            EventLogger logger = impl.logger;
            BillingResult disconnected = BillingResults.DISCONNECTED;
            logger.logEvent(TorneRixUtils.buildRequestProto(2, 8, disconnected));
            responseHandler.onSkuDetailsResponse(disconnected, null);
        } else if (TextUtils.isEmpty(skuType)) {
            BillingLog.warn("BillingClient", "Please fix the input params. SKU type can't be empty.");
            EventLogger logger = impl.logger;
            BillingResult invalidSkuType = BillingResults.INVALID_SKU_TYPE;
            logger.logEvent(TorneRixUtils.buildRequestProto(49, 8, invalidSkuType));
            responseHandler.onSkuDetailsResponse(invalidSkuType, null);
        } else if (impl.submitWithTimeout(new SkuDetailsCallable(impl, skuType, list, responseHandler), 30000L, new SkuDetailsTimeoutRunnable(impl, responseHandler), impl.getExecutor()) == null) {
            BillingResult notConnected = impl.getNotConnectedResult();
            impl.logger.logEvent(TorneRixUtils.buildRequestProto(25, 8, notConnected));
            responseHandler.onSkuDetailsResponse(notConnected, null);
        }
    }
}
