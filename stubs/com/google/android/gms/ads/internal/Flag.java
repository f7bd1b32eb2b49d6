// Stand-in for the Google Mobile Ads flag registry. INIT_ON_BG_THREAD is "initialise on a
// background thread"; flags keep their defaults, nothing is fetched.
package com.google.android.gms.ads.internal;

import android.content.Context;

public class Flag {
    public static final Flag INIT_ON_BG_THREAD = new Flag("gads:init:init_on_bg_thread", Boolean.FALSE);

    public final String name;
    public final Object defaultValue;

    public Flag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** Loads the flags for this context: there is no remote source, so the defaults stay. */
    public static void loadFlags(Context context) {
    }
}
