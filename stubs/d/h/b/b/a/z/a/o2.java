// Stand-in for the Google Mobile Ads initialisation-finished callback (obfuscated
// d.h.b.b.a.z.a.o2): hands the status back to the p2 singleton.
package d.h.b.b.a.z.a;

import d.h.b.b.a.y.b_2;

public class o2 {
    private final p2 settings;

    public o2(p2 settings) {
        this.settings = settings;
    }

    public void a(b_2 status) {
        settings.finish(status);
    }
}
