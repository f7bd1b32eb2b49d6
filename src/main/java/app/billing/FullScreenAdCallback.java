package app.billing;

/**
 * Callback for the app-open ad. isShowingAd is static, so the state it sets covers every
 * AppOpenAdManager.
 */
public class FullScreenAdCallback extends d.h.b.b.a.l {
    public final AppOpenAdManager manager;

    public FullScreenAdCallback(AppOpenAdManager manager) {
        this.manager = manager;
    }

    // The ad went away: drop it and clear the showing flag
    @Override
    public void a() {
        manager.appOpenAd = null;
        AppOpenAdManager.isShowingAd = false;

        if (manager.isAdAvailable()) {
            boolean isShowAds = manager.dataStore.isShowAds();
        }
    }

    /**
     * A show failure leaves isShowingAd and appOpenAd unchanged.
     */
    @Override
    public void b(d.h.b.b.a.a_2 error) {
    }

    // The ad is on screen
    @Override
    public void c() {
        AppOpenAdManager.isShowingAd = true;
    }
}
