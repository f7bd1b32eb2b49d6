// Stand-in for the immutable list of Play Billing's internals under the obfuscated name d.h.b.b.i.h.h4
// (the same list as app.vendor.billing.VendorList; its iterator is an f4).
package d.h.b.b.i.h;

import app.vendor.billing.VendorList;

public class h4<E> extends VendorList<E> {
    @Override
    public f4<E> iterator() {
        return new f4<>(this);
    }
}
