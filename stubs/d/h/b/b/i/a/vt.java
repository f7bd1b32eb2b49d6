// Stand-in for the Google Mobile Ads flag registry (obfuscated d.h.b.b.i.a.vt). Y7 is
// "initialise on a background thread"; flags keep their defaults, nothing is fetched.
package d.h.b.b.i.a;

import android.content.Context;

public class vt {
    public static final vt Y7 = new vt("gads:init:init_on_bg_thread", Boolean.FALSE);

    public final String a;
    public final Object b;

    public vt(String name, Object defaultValue) {
        this.a = name;
        this.b = defaultValue;
    }

    /** Loads the flags for this context: there is no remote source, so the defaults stay. */
    public static void c(Context context) {
    }
}
