// Stand-in for Google Mobile Ads RewardedAdLoadCallback (obfuscated d.h.b.b.a.f0.c_2):
// b(ad) loaded, a(LoadAdError) failed. Here only a(..) is called, with "no fill".
package d.h.b.b.a.f0;

import d.h.b.b.a.m;

public class c_2 {
    public void b(Object ad) {
    }

    public void a(m error) {
    }
}
