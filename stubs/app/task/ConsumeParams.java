// Stand-in for Play Billing's token params as ConsumePurchaseTask builds them (app.task.ConsumeParams).
package app.task;

public final class ConsumeParams {
    public String purchaseToken;
}
