// Stand-in for the Google Mobile Ads client singleton (obfuscated d.h.b.b.a.z.a.s): d is the
// instance and c its flag reader, which answers each flag's default.
package d.h.b.b.a.z.a;

import d.h.b.b.i.a.vt;

public class s {
    public static final s d = new s();

    public final Flags c = new Flags();

    public static class Flags {
        public Object a(vt flag) {
            return flag.b;
        }
    }
}
