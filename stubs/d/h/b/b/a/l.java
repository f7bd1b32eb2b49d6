// Stand-in for Google Mobile Ads FullScreenContentCallback (obfuscated d.h.b.b.a.l): a() dismissed,
// b(AdError) failed to show, c() shown. No ad is ever shown here, so none is called.
package d.h.b.b.a;

public class l {
    public void a() {
    }

    public void b(a_2 error) {
    }

    public void c() {
    }
}
