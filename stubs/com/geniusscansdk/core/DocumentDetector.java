// Stand-in for the Genius Scan SDK DocumentDetector. Detection is a licensed feature and the SDK
// is unlicensed here, so detectDocument always refuses with LicenseException.
package com.geniusscansdk.core;

import android.content.Context;
import android.graphics.Bitmap;

public class DocumentDetector {
    public enum Mode {
        FAST
    }

    private DocumentDetector() {
    }

    public static DocumentDetector create(Context context, Mode mode) {
        return new DocumentDetector();
    }

    public Quadrangle detectDocument(Bitmap image) throws LicenseException {
        // Always throws; the licensed SDK returns the detected quadrangle.
        throw new LicenseException("Genius Scan SDK is not licensed: document detection refused");
    }
}
