// Stand-in for Google Mobile Ads AdLoadCallback, the base of the ad formats' load callbacks.
// Here only onAdFailedToLoad is called, with "no fill".
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
