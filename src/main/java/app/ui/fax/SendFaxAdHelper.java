/*
 * Links the send screen to its ad callback: the helper holds the fragment and the listener holds
 * the helper, so a load result can reach the fragment through both.
 */
package app.ui.fax;

import app.fax.ads.AdCallback;
import app.fax.receive.SendFaxFragment;

/**
 * Keeps the send screen for its interstitial: the loaded ad is stored on the fragment and shown
 * there.
 */
public class SendFaxAdHelper {
    public final SendFaxFragment fragment;

    public SendFaxAdHelper(SendFaxFragment fragment) {
        this.fragment = fragment;
    }

    /** The listener given to AdLoadCallback; helper is the helper that holds the fragment. */
    public static class InterstitialListener implements AdCallback {
        public final SendFaxAdHelper helper;

        public InterstitialListener(SendFaxAdHelper helper) {
            this.helper = helper;
        }
    }
}
