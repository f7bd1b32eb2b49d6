/*
 * Runs on a worker to send one purchase's token through the billing client's acknowledge call
 * (AcknowledgeParams and AcknowledgeCallable). Every outcome goes to a ConsumeResponseListener
 * built with the same connector, restore flag, purchase and account id. The listener is called
 * directly when the client is not ready or when submission returns null. Otherwise it is handed to
 * the AcknowledgeCallable and the AcknowledgeTimeoutRunnable, which are submitted with a 30000 ms
 * limit.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import app.task.AcknowledgeCallable;
import app.task.AcknowledgeParams;
import app.task.AcknowledgeTimeoutRunnable;
import app.task.BillingClientBase;
import app.task.BillingClientImpl;
import app.task.BillingResult;
import app.task.BillingResults;
import app.task.EventLogger;
import tornerix.util.TorneRixUtils;

import java.util.Objects;

/**
 * Consumes one purchase (used by consumePurchase). Every outcome goes to a ConsumeResponseListener
 * with the same restore flag and account id.
 */
public final class AcknowledgePurchaseTask implements Runnable {

    public final BillingConnector manager;
    public final Purchase purchase;
    public final boolean isRestore;
    public final String accountId;

    public AcknowledgePurchaseTask(BillingConnector manager, Purchase purchase, boolean isRestore, String accountId) {
        this.manager = manager;
        this.purchase = purchase;
        this.isRestore = isRestore;
        this.accountId = accountId;
    }

    @Override // Runnable
    public final void run() {
        BillingConnector manager = this.manager;
        Purchase purchase = this.purchase;
        boolean isRestore = this.isRestore;
        String accountId = this.accountId;
        Objects.requireNonNull(manager);
        // A null token throws before the listener exists, so no result is ever delivered for it.
        String token = purchase.d();
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        AcknowledgeParams params = new AcknowledgeParams();
        params.token = token;
        BillingClientBase billingClient = manager.billingClient;
        ConsumeResponseListener listener = new ConsumeResponseListener(manager, isRestore, purchase, accountId);
        // The cast assumes the connector's client is a BillingClientImpl; any other
        // BillingClientBase would throw ClassCastException here.
        BillingClientImpl impl = (BillingClientImpl) billingClient;
        // When the client is not ready, a proto built from 2, 4 and DISCONNECTED is logged. That
        // same result is then reported with the token, so the listener still decides what happens
        // next.
        if (!impl.isReady()) {
            EventLogger logger = impl.logger;
            BillingResult disconnected = BillingResults.DISCONNECTED;
            logger.logEvent(TorneRixUtils.buildRequestProto(2, 4, disconnected));
            listener.onConsumeResponse(disconnected, params.token);
        } else if (impl.submitWithTimeout(new AcknowledgeCallable(impl, params, listener), 30000L, new AcknowledgeTimeoutRunnable(impl, listener, params), impl.getExecutor()) == null) {
            BillingResult notConnected = impl.getNotConnectedResult();
            impl.logger.logEvent(TorneRixUtils.buildRequestProto(25, 4, notConnected));
            listener.onConsumeResponse(notConnected, params.token);
        }
    }
}
