// Stand-in for Play Billing's token params as AcknowledgePurchaseTask builds them (app.task.AcknowledgeParams).
package app.task;

public final class AcknowledgeParams {
    public String token;
}
