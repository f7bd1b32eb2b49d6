/*
 * Keeps the BuyActivity for a BuyAdapter buy listener; it defines no callbacks of its own.
 */
package app.ui.handlers;

import com.tordaro.tornerix.activity.BuyActivity;

import app.fax.listener.BuyAdapter;

public class BuyActionListener implements BuyAdapter.BuyListener {
    public final BuyActivity activity;

    public BuyActionListener(BuyActivity activity) {
        this.activity = activity;
    }
}
