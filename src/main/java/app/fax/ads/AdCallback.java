package app.fax.ads;

/**
 * Listener handed to an interstitial load callback; the load callback reaches the screen through
 * it.
 */
public interface AdCallback {
}
