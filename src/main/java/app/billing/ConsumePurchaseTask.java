/*
 * Sends one purchase's token through the billing client's consume path (ConsumeParams and
 * ConsumeCallable) and reports to a PurchaseAckHandler holding the connector, purchase, restore
 * flag and account id. run checks three things in order: that the client is ready, that the token
 * is non-empty, and that subscriptionsSupported is set. The first failed check logs a proto and
 * reports its preset result through dispatchAndInvoke. Only when all three pass is the callable
 * submitted with a 30000 ms timeout, and a null submission is reported as not connected.
 */
package app.billing;

import android.text.TextUtils;

import app.task.BillingClientBase;
import app.task.BillingClientImpl;
import app.task.BillingResult;
import app.task.BillingResults;
import app.task.ConsumeCallable;
import app.task.ConsumeParams;
import app.task.ConsumeTimeoutRunnable;
import app.task.EventLogger;
import app.task.f_2;
import app.task.i_2;
import app.task.p;
import app.vendor.billing.BillingLog;

import com.android.billingclient.api.Purchase;

import tornerix.util.TorneRixUtils;

import java.util.Objects;

/**
 * Submits an acknowledge request for one purchase (used by acknowledgePurchase). All results,
 * including early failures, go to a PurchaseAckHandler carrying the restore flag and account id.
 */
public final class ConsumePurchaseTask implements Runnable {

    public final BillingConnector manager;
    public final Purchase purchase;
    public final boolean isRestore;
    public final String accountId;

    public ConsumePurchaseTask(BillingConnector manager, Purchase purchase, boolean isRestore, String accountId) {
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
        // A null token throws at once, before the handler exists. An empty token passes this check
        // and is reported later as INVALID_PURCHASE_TOKEN, but only when the client is ready.
        String token = purchase.d();
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        ConsumeParams params = new ConsumeParams();
        params.purchaseToken = token;
        BillingClientBase billingClient = manager.billingClient;
        PurchaseAckHandler ackHandler = new PurchaseAckHandler(manager, purchase, isRestore, accountId);
        // The cast assumes the connector's client is a BillingClientImpl; any other
        // BillingClientBase throws ClassCastException here.
        BillingClientImpl impl = (BillingClientImpl) billingClient;
        if (!impl.isReady()) {
            EventLogger logger = impl.logger;
            BillingResult result;
            BillingResult resultCopy = result = BillingResults.DISCONNECTED;
            // The same result object is both logged and handed to the handler. The second proto
            // argument is 3 in every branch of this method, while the first varies: 2, 26, 27 or
            // 25.
            dispatchAndInvoke(2, 3, result, logger, ackHandler, resultCopy);
        } else if (TextUtils.isEmpty(params.purchaseToken)) {
            BillingLog.warn("BillingClient", "Please provide a valid purchase token.");
            EventLogger logger = impl.logger;
            BillingResult invalidToken;
            BillingResult resultCopy = invalidToken = BillingResults.INVALID_PURCHASE_TOKEN;
            dispatchAndInvoke(26, 3, invalidToken, logger, ackHandler, resultCopy);
        } else if (!impl.subscriptionsSupported) {
            EventLogger logger = impl.logger;
            BillingResult unsupported;
            BillingResult resultCopy = unsupported = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
            dispatchAndInvoke(27, 3, unsupported, logger, ackHandler, resultCopy);
        } else if (impl.submitWithTimeout(new ConsumeCallable(impl, params, ackHandler), 30000L, new ConsumeTimeoutRunnable(impl, ackHandler), impl.getExecutor()) == null) {
            BillingResult notConnected = impl.getNotConnectedResult();
            dispatchAndInvoke(25, 3, notConnected, impl.logger, ackHandler, notConnected);
        }
    }

  static void dispatchAndCallback(final int requestType, final int responseType,
      final i_2 request, final p dispatcher, final f_2 queue,
      final i_2 result) {
    dispatcher.a(
        TorneRixUtils.buildRequestProto(requestType, responseType, request));
    queue.c(result);
  }

  /**
   * The log entry is written first and the handler is called second, so the log exists even if
   * onAcknowledgeResult throws.
   */
  private static void dispatchAndInvoke(final int requestType, final int responseType, final BillingResult request,
      final EventLogger dispatcher,
      final PurchaseAckHandler handler,
      final BillingResult callback) {
    dispatcher.a(
        TorneRixUtils.buildRequestProto(requestType, responseType, request));
    handler.onAcknowledgeResult(callback);
  }
}
