// Stand-in for the Genius Scan SDK ScanFlow. The SDK is unlicensed here, so no scan screen is
// started: scanWithConfiguration refuses with ScanFlowException (cause LicenseException).
package com.geniusscansdk.scanflow;

import android.app.Activity;

import com.geniusscansdk.core.LicenseException;

public class ScanFlow {
    public static void scanWithConfiguration(Activity activity, ScanConfiguration configuration) {
        throw new ScanFlowException(
                new LicenseException("Genius Scan SDK is not licensed: scan flow refused"));
    }
}
