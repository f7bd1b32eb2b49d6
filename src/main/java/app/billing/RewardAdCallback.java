/*
 * Completes a rewarded-ad load for the BuyActivity held by listener: loading UI is dismissed and
 * the ad is stored on the activity. If a show was pending, the ad is shown at once with a
 * PurchaseCallback, and while rewardCount is below rewardLimit the next ad is preloaded with
 * loadAttempts reset to 1. A failed load clears the ad and retries listener.adUnitId until
 * loadAttempts passes 2; a pending show then ends with a toast.
 */
package app.billing;

import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.ui.handlers.PurchaseCallback;
import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.BuyActivity;

/**
 * Rewarded-ad load callback of one BuyActivity request.
 */
public class RewardAdCallback extends RewardedAdLoadCallback {
    public final BuyActivity.RewardedAdListener listener;

    public RewardAdCallback(BuyActivity.RewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        if (listener != null) {
            BuyActivity.dismissLoading(listener.activity);
            listener.activity.rewardedAd = ad;
            if (listener.activity.showPending) {
                listener.activity.showPending = false;
                listener.activity.rewardedAd.show(listener.activity,
                        new PurchaseCallback(listener.activity));
                if(listener.activity.rewardCount<listener.activity.rewardLimit)  {
                    listener.activity.loadAttempts=1;
                    listener.activity.loadRewardedAd(
                                   listener.activity.rewardCount!=0?"ca-app-pub-0000000000000000/0000000001": "ca-app-pub-0000000000000000/0000000002");
                }
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (listener != null) {

            listener.activity.rewardedAd = null;
            listener.activity.loadAttempts++;
            // E.g. a load started at 1 fails and becomes 2, which retries; a second failure makes
            // it 3 and stops, so each load gets one retry.
            if(listener.activity.loadAttempts<=2){
                listener.activity.loadRewardedAd(listener.adUnitId);
            }else if (listener.activity.showPending) {
                listener.activity.showPending = false;
                BuyActivity.dismissLoading(listener.activity);

                Toast.makeText(listener.activity,
                        listener.activity.getResources().getString(R.string.watchvideoerror),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
