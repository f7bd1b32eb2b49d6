// Stand-in for the Google Mobile Ads mediation adapter creator; there are no adapters here.
package com.google.android.gms.ads.internal;

public class MediationAdapterCreator {
}
