// Stand-in for Google Mobile Ads InterstitialAd under its obfuscated name (d.h.b.b.a.a0.a_2);
// e(Activity) is show. Loads always fail here, so no instance exists.
package d.h.b.b.a.a0;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class a_2 extends InterstitialAd {
    public void e(Activity activity) {
        show(activity);
    }
}
