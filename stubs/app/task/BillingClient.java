// Stand-in for Play Billing's BillingClient as the app holds it (app.task.BillingClient): startConnection.
// The working client is BillingClientImpl.
package app.task;

public abstract class BillingClient extends BillingClientBase {
    public abstract void startConnection(BillingClientStateListener listener);
}
