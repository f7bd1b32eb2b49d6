// Stand-in for Google Mobile Ads LoadAdError. Here every load ends with
// AdRequest.ERROR_CODE_NO_FILL ("No fill.").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * Real constructor also takes cause and ResponseInfo.
     */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error every ad load gets here: there is no ad server. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
    }
}
