// Stand-in for the Google Mobile Ads mediation adapter creator (obfuscated d.h.b.b.i.a.q40);
// there are no adapters here.
package d.h.b.b.i.a;

public class q40 {
}
