// Stand-in for Play Billing's BillingClientImpl under the obfuscated name app.task.f_2: the members
// BillingLaunchTask reads (capabilities, handler, context, logger, result delivery, timed submit).
// The working client is BillingClientImpl.
package app.task;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public abstract class f_2 extends d.b.a.a.f_2 {
    /** Library version sent with buy-intent requests. */
    public final String b;
    /** UI-thread handler: results and timeouts are delivered on it. */
    public final Handler c;
    public final Context e;
    // What the billing service supports: i subscriptions, k extra buy-intent params, l pending purchases,
    // n offer id tokens, o_2 skuPackageName requests, p multi-item purchases, q ProductDetails,
    // s alternative billing.
    public boolean i = true;
    public boolean k = true;
    public boolean l = true;
    public boolean n = true;
    public boolean o_2 = true;
    public boolean p = true;
    public boolean q = true;
    public boolean s = false;

    protected f_2(String libraryVersion, Handler handler, Context context, EventLogger logger) {
        super(logger);
        this.b = libraryVersion;
        this.c = handler;
        this.e = context;
    }

    /** isReady. */
    public boolean a() {
        return isReady();
    }

    /** Hands a result to the purchases-updated listener (no purchases). */
    public abstract void c(i_2 result);

    /** Runs task off the UI thread; null when the client takes no more work. */
    public abstract <T> Future<T> f(Callable<T> task, long timeoutMillis, Runnable onTimeout, Handler handler);
}
