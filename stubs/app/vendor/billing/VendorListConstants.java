// Stand-in for the empty immutable-list constant of Play Billing's internals, renamed
// app.vendor.billing.VendorListConstants (EMPTY, the same empty list as VendorLists.DEFAULT).
package app.vendor.billing;

public final class VendorListConstants {
    public static final VendorList<Object> EMPTY = VendorLists.DEFAULT;
}
