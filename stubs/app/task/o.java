// Stand-in for Play Billing's table of fixed results under the obfuscated name app.task.o.
package app.task;

public final class o {
    public static final BillingResult h = new BillingResult(-2, "Client does not support extra params.");
    public static final BillingResult k = BillingResults.OK;
    public static final BillingResult l = BillingResults.DISCONNECTED;
    public static final BillingResult m = BillingResults.SERVICE_TIMEOUT;
    public static final BillingResult n = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
    public static final BillingResult o = new BillingResult(-2, "Client does not support multi-item purchases.");
    public static final BillingResult p = new BillingResult(-2, "Client does not support offer_id_token.");
    public static final BillingResult q = new BillingResult(-2, "Client does not support ProductDetails.");
}
