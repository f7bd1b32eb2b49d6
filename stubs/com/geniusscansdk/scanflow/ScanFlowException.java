// Unchecked refusal of the Genius Scan SDK stand-in's ScanFlow (not in the real SDK): its cause
// is the LicenseException of the unlicensed SDK.
package com.geniusscansdk.scanflow;

import com.geniusscansdk.core.LicenseException;

public class ScanFlowException extends RuntimeException {
    public ScanFlowException(LicenseException cause) {
        super(cause.getMessage(), cause);
    }
}
