// Stand-in for the Google Mobile Ads client singleton: INSTANCE is the instance and flags its
// flag reader, which answers each flag's default.
package com.google.android.gms.ads.internal;

public class AdsClient {
    public static final AdsClient INSTANCE = new AdsClient();

    public final Flags flags = new Flags();

    public static class Flags {
        public Object get(Flag flag) {
            return flag.defaultValue;
        }
    }
}
