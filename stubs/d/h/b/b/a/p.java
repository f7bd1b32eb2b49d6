// Stand-in for Google Mobile Ads OnUserEarnedRewardListener (obfuscated d.h.b.b.a.p). No reward
// is ever earned here.
package d.h.b.b.a;

import d.h.b.b.a.f0.a_2;

public interface p {
    void a(a_2 reward);
}
