// Stand-in for Play Billing's BillingClientStateListener (app.task.BillingClientStateListener).
package app.task;

public interface BillingClientStateListener {
    /**
     * Play Billing's listener also has onBillingServiceDisconnected; this one lacks it, so a
     * dropped connection is never reported.
     */
    void onBillingSetupFinished(BillingResult billingResult);
}
