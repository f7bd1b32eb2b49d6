// Stand-in for Play Billing's BillingClientImpl under its obfuscated name d.b.a.a.f_2: field f is its logger.
// The working client is app.task.BillingClientImpl (through app.task.f_2).
package d.b.a.a;

import app.task.EventLogger;

public abstract class f_2 extends app.task.BillingClient {
    public final EventLogger f;

    protected f_2(EventLogger logger) {
        this.f = logger;
    }
}
