// Stand-in for Play Billing's BillingResult under its obfuscated name d.b.a.a.i_2 (a responseCode, b debugMessage).
// Set the values through the constructor: ResultInfo's code/message hold the same two values.
package d.b.a.a;

import logproto.ResultInfo;

public class i_2 extends ResultInfo {
    public int a;
    public String b;

    public i_2() {
        this(0, "");
    }

    public i_2(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
        this.a = responseCode;
        this.b = debugMessage;
    }
}
