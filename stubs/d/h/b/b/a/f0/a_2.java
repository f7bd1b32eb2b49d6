// Stand-in for Google Mobile Ads RewardItem (obfuscated d.h.b.b.a.f0.a_2). None is ever made here.
package d.h.b.b.a.f0;

public interface a_2 {
}
