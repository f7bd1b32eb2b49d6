// Stand-in for Play Billing's table of fixed results (app.task.BillingResults), with the response codes of the
// real library (0 OK, 1 USER_CANCELED, -1 SERVICE_DISCONNECTED, -2 FEATURE_NOT_SUPPORTED, -3 SERVICE_TIMEOUT,
// 5 DEVELOPER_ERROR, 6 ERROR, 8 ITEM_NOT_OWNED).
package app.task;

public final class BillingResults {
    public static final BillingResult OK = new BillingResult(0, "");
    public static final BillingResult USER_CANCELED = new BillingResult(1, "User canceled the purchase.");
    public static final BillingResult DISCONNECTED = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult SERVICE_TIMEOUT = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED =
            new BillingResult(-2, "Client does not support subscriptions.");
    public static final BillingResult INVALID_PRODUCT_TYPE = new BillingResult(5, "Invalid product type.");
    public static final BillingResult INVALID_SKU_TYPE = new BillingResult(5, "SKU type can't be empty.");
    public static final BillingResult INVALID_PURCHASE_TOKEN = new BillingResult(5, "Invalid purchase token.");
    public static final BillingResult ERROR = new BillingResult(6, "Billing service is not accepting requests.");
    public static final BillingResult ITEM_NOT_OWNED = new BillingResult(8, "Item is not owned by the user.");
}
