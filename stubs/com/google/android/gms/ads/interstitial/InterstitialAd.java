// Stand-in for Google Mobile Ads InterstitialAd. There is no ad server: every load fails with
// "no fill" on the main thread, so no ad exists to show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import d.h.b.b.a.a0.b_2;
import d.h.b.b.a.m;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(m.noFill()));
    }

    public abstract void show(Activity activity);
}
