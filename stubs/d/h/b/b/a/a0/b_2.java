// Stand-in for Google Mobile Ads InterstitialAdLoadCallback (obfuscated d.h.b.b.a.a0.b_2):
// b(ad) loaded, a(LoadAdError) failed. Here only a(..) is called, with "no fill".
package d.h.b.b.a.a0;

import d.h.b.b.a.m;

public class b_2 {
    public void b(Object ad) {
    }

    public void a(m error) {
    }
}
