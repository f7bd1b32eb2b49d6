// Stand-in for the empty immutable list of Play Billing's internals under the obfuscated name d.h.b.b.i.h.b_2 (q).
package d.h.b.b.i.h;

public final class b_2 {
    public static final h4<Object> q = new h4<>();
}
