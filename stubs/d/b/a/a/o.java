// Stand-in for Play Billing's table of fixed results under its obfuscated name d.b.a.a.o (m = service timeout).
package d.b.a.a;

import app.task.BillingResult;
import app.task.BillingResults;

public final class o {
    public static final BillingResult m = BillingResults.SERVICE_TIMEOUT;
}
