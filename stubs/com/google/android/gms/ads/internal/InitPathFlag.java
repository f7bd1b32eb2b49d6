// Stand-in for two Google Mobile Ads init flags: BACKGROUND and SECOND_BACKGROUND choose the
// background init paths; both are off, so MobileAds initialises on the calling thread.
package com.google.android.gms.ads.internal;

public class InitPathFlag {
    public static final InitPathFlag BACKGROUND = new InitPathFlag(Boolean.FALSE);
    public static final InitPathFlag SECOND_BACKGROUND = new InitPathFlag(Boolean.FALSE);

    private final Object value;

    public InitPathFlag(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
