// Stand-in for the Google Mobile Ads initialisation-finished callback: hands the status back to
// the MobileAdsInitializer singleton.
package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.initialization.InitializationStatus;

public class InitCompleteCallback {
    private final MobileAdsInitializer settings;

    public InitCompleteCallback(MobileAdsInitializer settings) {
        this.settings = settings;
    }

    public void onInitializationComplete(InitializationStatus status) {
        settings.finish(status);
    }
}
