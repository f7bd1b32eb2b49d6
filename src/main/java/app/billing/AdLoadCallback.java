package app.billing;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.fax.ads.AdCallback;
import app.ui.fax.SendFaxAdHelper;

/**
 * Interstitial load callback. The listener must be a SendFaxAdHelper.InterstitialListener, or
 * every cast below throws a ClassCastException.
 */
public class AdLoadCallback extends InterstitialAdLoadCallback {
    public final AdCallback listener;

    public AdLoadCallback(AdCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        Log.v("mtest","aaaaaaa load");
        if (listener != null) {
                 ((SendFaxAdHelper.InterstitialListener)listener).helper.fragment.interstitialAd= ad;
                // If a show was requested before loading finished, the flag is cleared before
                // showing, so the ad is shown once.
                if(((SendFaxAdHelper.InterstitialListener)listener).helper.fragment.showAdOnLoad){
                     ((SendFaxAdHelper.InterstitialListener)listener).helper.fragment.showAdOnLoad=false;
                    ad.show(( ((SendFaxAdHelper.InterstitialListener)listener).helper.fragment).activity);

                }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.v("mtest","aaaaaaa load failed");
        // Drops the held ad, so a later show does not use an ad from an earlier load.
        if (listener != null) {
            ((SendFaxAdHelper.InterstitialListener)listener).helper.fragment.interstitialAd=null;
        }
    }
}
