/*
 * Posted by verifyPurchase after a non-1 verifier result; assumes the listener is set.
 */
package app.billing;

public class ReloadUiAltTask implements Runnable {
    public final BillingManager manager;

    public ReloadUiAltTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.listener.onPurchaseUpdated();
    }
}
