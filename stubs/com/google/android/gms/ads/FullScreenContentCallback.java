// Stand-in for Google Mobile Ads FullScreenContentCallback. No ad is ever shown here, so none of
// its methods is called.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
