/*
 * Handles the result of acknowledging one purchase for BillingConnector. A zero code passes the
 * purchase and its pending flag to the listener, cast to BillingManager, through
 * handleSubscriptionPurchase. Other codes call acknowledgePurchase again while owner.pendingCount
 * is at most 3, and beyond that hand the purchase to the listener anyway.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import app.task.i_2;

public final class PurchaseAckHandler {
  public PurchaseAckHandler(BillingConnector owner, Purchase purchase, boolean bool, String payload) {
    this.owner = owner;
    this.purchase = purchase;
    this.isPending = bool;
    this.payload = payload;
  }
  public final BillingConnector owner;
  public final Purchase purchase;
  public final boolean isPending;
  public final String payload;

  public final void onAcknowledgeResult(i_2 billingResult) {
    BillingConnector owner = this.owner;
    Purchase purchase = this.purchase;
    boolean isPending = this.isPending;
    String payload = this.payload;
    if (owner == null) {
      throw null;
    }
    if (billingResult.a == 0) {
      BillingConnector.ClientStateListener listener = owner.listener;
      if (listener != null) {
        ((BillingManager) listener).handleSubscriptionPurchase(purchase, isPending);
      }
    } else if (owner.pendingCount <= 3) {
      owner.acknowledgePurchase(purchase, payload, isPending);
    } else {
      BillingConnector.ClientStateListener listener2 = owner.listener;
      if (listener2 != null) {
        ((BillingManager) listener2).handleSubscriptionPurchase(purchase, isPending);
      }
    }
  }
}
