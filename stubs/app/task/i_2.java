// Stand-in for Play Billing's BillingResult under the obfuscated name app.task.i_2 (a responseCode,
// b debugMessage, inherited from d.b.a.a.i_2).
package app.task;

public class i_2 extends d.b.a.a.i_2 {
    public i_2() {
        super();
    }

    public i_2(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }
}
