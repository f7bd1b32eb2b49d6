// Stand-in for the immutable-list factory of Play Billing's internals, renamed app.vendor.billing.VendorLists:
// DEFAULT is the empty list.
package app.vendor.billing;

public final class VendorLists {
    public static final VendorList<Object> DEFAULT = new VendorList<>();
}
