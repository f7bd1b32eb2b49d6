/*
 * Tells the manager's listener about error code 1; the listener must not be null.
 */
package app.billing;

public class ErrorCodeTask implements Runnable {
    public final PurchaseFaxCallback callback;

    public ErrorCodeTask(PurchaseFaxCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.manager.listener.onError(1);
    }
}
