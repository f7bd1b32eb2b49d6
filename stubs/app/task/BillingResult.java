// Stand-in for Play Billing's BillingResult (app.task.BillingResult: responseCode, debugMessage). It is also an
// i_2 and a ResultInfo, which hold the same two values; set them through the constructor.
package app.task;

public class BillingResult extends i_2 {
    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** The result r stands for, as a BillingResult (r itself when it is one). */
    public static BillingResult of(d.b.a.a.i_2 r) {
        return r instanceof BillingResult ? (BillingResult) r : new BillingResult(r.a, r.b);
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
