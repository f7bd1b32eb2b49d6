// Stand-in for Play Billing's BillingFlowParams under the obfuscated name app.task.h_2, with its
// ProductDetailsParams (a_2) and SubscriptionUpdateParams (b_2), as BillingLaunchTask fills them.
package app.task;

import com.android.billingclient.api.SkuDetails;

import d.h.b.b.i.h.h4;

import java.util.ArrayList;

public final class h_2 {
    /** Whether the first SKU names a package. */
    public boolean a;
    public String b;
    public String c;
    public b_2 d;
    public h4<?> e;
    public ArrayList<SkuDetails> f;
    public boolean g;

    /** ProductDetailsParams. */
    public static final class a_2 {
    }

    /** SubscriptionUpdateParams: a old purchase token, b original external transaction id, c proration mode,
     * d replacement mode. */
    public static final class b_2 {
        public String a;
        public String b;
        public int c;
        public int d;
    }
}
