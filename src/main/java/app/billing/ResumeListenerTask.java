/*
 * Marks the connector's BillingManager as connected and, if a purchase query was waiting, runs
 * queryPurchases before clearing the pending flag, so an exception from the query leaves the flag
 * set.
 */
package app.billing;

public final class ResumeListenerTask implements Runnable {

    public final BillingConnector manager;

    public ResumeListenerTask(BillingConnector manager) {
        this.manager = manager;
    }

    @Override // Runnable
    public final void run() {
        BillingConnector.ClientStateListener listener = manager.listener;
        if (listener != null) {
            BillingManager billingManager = (BillingManager) listener;
            billingManager.connected = true;
            if (billingManager.pending) {
                billingManager.queryPurchases();
                billingManager.pending = false;
            }
        }
    }
}
