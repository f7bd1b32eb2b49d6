// Stand-in for Play Billing's BillingClient base type under the name app.task.BillingClientBase.
package app.task;

public abstract class BillingClientBase extends com.android.billingclient.api.BillingClient {
}
