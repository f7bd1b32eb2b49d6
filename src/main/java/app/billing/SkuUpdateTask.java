/*
 * Passes the manager's skuInfoById map itself, not a copy, to onSkuDetailsLoaded, and does nothing
 * when no listener is registered.
 */
package app.billing;

public class SkuUpdateTask implements Runnable {
    public final BillingManager manager;

    public SkuUpdateTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        BillingManager.BillingListener listener = this.manager.listener;
        if (listener != null) {
            listener.onSkuDetailsLoaded(this.manager.skuInfoById);
        }
    }
}
