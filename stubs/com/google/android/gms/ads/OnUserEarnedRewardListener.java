// Stand-in for Google Mobile Ads OnUserEarnedRewardListener. No reward is ever earned here.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
