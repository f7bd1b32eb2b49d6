// Stand-in for the Google Mobile Ads background initialisation task: runs
// MobileAdsInitializer.runInitialization(Context) on the executor's thread.
package com.google.android.gms.ads.internal;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class BackgroundInitTask implements Runnable {
    private final MobileAdsInitializer settings;
    private final Context context;

    /** The listener is already queued in settings.listeners, so it is not kept here. */
    public BackgroundInitTask(MobileAdsInitializer settings, Context context, OnInitializationCompleteListener listener) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void run() {
        settings.runInitialization(context);
    }
}
