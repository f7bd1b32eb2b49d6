/*
 * Stores the result of an interstitial load on the fragment reached through listener.helper, so
 * later code can show it; a failed load clears that field. When the fragment asked to show an ad
 * before one arrived, the first successful load shows it at once.
 */
package app.billing;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.fax.ads.AdCallback;
import app.ui.fax.SendFaxAdHelper;

/**
 * Interstitial load callback. The listener must be a SendFaxAdHelper.InterstitialListener, or
 * the cast in the constructor throws a ClassCastException.
 */
public class AdLoadCallback extends InterstitialAdLoadCallback {
    public final SendFaxAdHelper.InterstitialListener listener;

    public AdLoadCallback(AdCallback listener) {
        this.listener = (SendFaxAdHelper.InterstitialListener) listener;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        Log.v("mtest","aaaaaaa load");
        if (listener != null) {
                 listener.helper.fragment.interstitialAd= ad;
                // The flag is reset before show(...), so each pending request shows at most one
                // loaded ad.
                if(listener.helper.fragment.showAdOnLoad){
                     listener.helper.fragment.showAdOnLoad=false;
                    ad.show(listener.helper.fragment.activity);

                }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.v("mtest","aaaaaaa load failed");
        if (listener != null) {
            listener.helper.fragment.interstitialAd=null;
        }
    }
}
