/*
 * Posted to the UI thread by PurchaseVerifyTask, and reaches the listener through the task chain
 * back to the manager.
 */
package app.billing;

public class NotifyListenerTask implements Runnable {
    public final PurchaseVerifyTask verifyTask;

    public NotifyListenerTask(PurchaseVerifyTask verifyTask) {
        this.verifyTask = verifyTask;
    }

    @Override
    public void run() {
        this.verifyTask.task.manager.listener.onPurchaseUpdated();
    }
}
