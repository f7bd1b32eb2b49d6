// Stand-in for Google Mobile Ads RewardedAd (obfuscated d.h.b.b.a.f0.b_2). There is no ad server:
// every load fails with "no fill" on the main thread, so no ad exists to show or reward.
package d.h.b.b.a.f0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import d.h.b.b.a.m;
import d.h.b.b.a.p;

public abstract class b_2 {
    public static void load(Context context, String adUnitId, AdRequest request, c_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(m.noFill()));
    }

    /** Shows the ad; the listener hears of the reward. */
    public abstract void c(Activity activity, p rewardListener);
}
