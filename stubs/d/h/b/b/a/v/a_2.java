// Stand-in for Google Mobile Ads AppOpenAd (obfuscated d.h.b.b.a.v.a_2): c(..) sets the
// full-screen callback, d(Activity) shows. Nothing loads one here.
package d.h.b.b.a.v;

import android.app.Activity;

import d.h.b.b.a.l;

public abstract class a_2 {
    public abstract void c(l callback);

    public abstract void d(Activity activity);
}
