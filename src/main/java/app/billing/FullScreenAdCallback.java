/*
 * Tracks an app-open ad shown by AppOpenAdManager. The static isShowingAd flag is raised when the
 * ad appears; on dismissal it is cleared together with the manager's appOpenAd, so the next
 * started activity checks for a fresh ad.
 */
package app.billing;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenAdCallback extends FullScreenContentCallback {
    public final AppOpenAdManager manager;

    public FullScreenAdCallback(AppOpenAdManager manager) {
        this.manager = manager;
    }

    // The ad went away: drop it and clear the showing flag
    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        AppOpenAdManager.isShowingAd = false;

        if (manager.isAdAvailable()) {
            boolean isShowAds = manager.dataStore.isShowAds();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    // The ad is on screen
    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenAdManager.isShowingAd = true;
    }
}
