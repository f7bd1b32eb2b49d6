// Stand-in for Google Mobile Ads InitializationStatus.
package com.google.android.gms.ads.initialization;

/**
 * Real one is an interface listing adapter statuses.
 */
public class InitializationStatus {
    /** True once initialisation has finished. No mediation adapters are present. */
    public final boolean initialized;

    public InitializationStatus(boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public String toString() {
        return initialized ? "initialized (no adapters)" : "not initialized";
    }
}
