// Stand-in for the immutable list of Play Billing's internals (com.google.android.gms.internal.play_billing),
// renamed app.vendor.billing.VendorList: a read-only copy of the items it is made from.
package app.vendor.billing;

import java.util.AbstractList;
import java.util.Collection;

public class VendorList<E> extends AbstractList<E> {
    private final Object[] items;

    public VendorList() {
        this.items = new Object[0];
    }

    public VendorList(Collection<? extends E> items) {
        this.items = items.toArray();
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
