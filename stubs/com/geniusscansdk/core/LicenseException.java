// Stand-in for the Genius Scan SDK LicenseException: the SDK has no valid licence here, so its
// calls refuse with this.
package com.geniusscansdk.core;

public class LicenseException extends Exception {
    public LicenseException(String message) {
        super(message);
    }
}
