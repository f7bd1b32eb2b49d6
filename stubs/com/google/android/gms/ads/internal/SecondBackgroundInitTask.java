// Stand-in for the Google Mobile Ads second background initialisation task: runs
// MobileAdsInitializer.runInitialization(Context) on the executor's thread.
package com.google.android.gms.ads.internal;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class SecondBackgroundInitTask implements Runnable {
    private final MobileAdsInitializer settings;
    private final Context context;

    /** The listener is already queued in settings.listeners, so it is not kept here. */
    public SecondBackgroundInitTask(MobileAdsInitializer settings, Context context, OnInitializationCompleteListener listener) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void run() {
        settings.runInitialization(context);
    }
}
