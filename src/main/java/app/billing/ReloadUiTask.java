/*
 * Posted by verifyPurchase after a verified, unexpired subscription is saved; needs a non-null
 * listener.
 */
package app.billing;

public class ReloadUiTask implements Runnable {
    public final BillingManager manager;

    public ReloadUiTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.listener.onPurchaseUpdated();
    }
}
