// Stand-in for the Google Mobile Ads logger.
package com.google.android.gms.ads.internal;

import android.util.Log;

public class AdsLog {
    private static final String TAG = "Ads";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
