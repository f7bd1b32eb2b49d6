// Stand-in for Play Billing's ConsumeResponseListener under its obfuscated name d.c.b.e_2.
package d.c.b;

import d.b.a.a.i_2;

public interface e_2 {
    void a(i_2 billingResult, String purchaseToken);
}
