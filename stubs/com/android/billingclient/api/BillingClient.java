// Stand-in for Play Billing's com.android.billingclient.api.BillingClient: the two calls the app makes on it.
// The working client is app.task.BillingClientImpl.
package com.android.billingclient.api;

/**
 * Lacks Play Billing's other methods.
 */
public abstract class BillingClient {
    public abstract boolean isReady();

    public abstract void endConnection();
}
