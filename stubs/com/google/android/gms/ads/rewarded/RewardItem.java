// Stand-in for Google Mobile Ads RewardItem. None is ever made here.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
