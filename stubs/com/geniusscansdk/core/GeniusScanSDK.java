// Stand-in for the Genius Scan SDK entry point. The licence check stays in force and no key is
// accepted here, so init always refuses.
package com.geniusscansdk.core;

import android.content.Context;

public class GeniusScanSDK {
    public static void init(Context context, String licenseKey) throws LicenseException {
        if (licenseKey == null || licenseKey.isEmpty()) {
            throw new LicenseException("No Genius Scan SDK license key");
        }
        // Every key is refused, a valid one included.
        throw new LicenseException("Invalid Genius Scan SDK license key");
    }
}
