package app.billing;

import android.content.Context;

import app.task.BillingClient;
import app.task.BillingClientImpl;
import app.task.BillingClientStateListener;
import app.task.BillingResult;
import app.task.ServiceConfig;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Abstraction over billing lib's BillingClient to simplify the acknowledgement of items.
 */
public class BillingConnector {

  public Context context;
  public BillingClient billingClient;
  public boolean connected;
  public int responseCode;
  public int pendingCount = 0;
  public ClientStateListener listener;



  /**
   * Context is checked only after the fields are set, so a null Context throws before any
   * connection is started.
   */
  public BillingConnector(Context context, ClientStateListener listener) {
    this.context = context;
    this.listener = listener;
    if (context == null) {
      throw new IllegalArgumentException("Please provide a valid Context.");
    }
    // The update handler receives this instance before the constructor has finished.
    this.billingClient = new BillingClientImpl(new ServiceConfig(), context, new PurchasesUpdateHandler(this), null);
    this.startConnection(new ResumeListenerTask(this));
  }

  public interface ClientStateListener {
  }

  /**
   * Process a concrete purchase
   *
   * @param purchase    The purchase object that will be processed.
   * @param purchaseKey A key for the current purchase.
   * @param consume     If true, the purchase is consumed instead of acknowledged.
   */
  public void processPurchase(Purchase purchase, String purchaseKey, boolean consume) {
    // Only purchased items (state 1) are consumed, acknowledged or handed to the listener.
    if (purchase.b() == 1) {
      if (consume) {
        consumePurchase(purchase, purchaseKey, false);
      } else if (!purchase.c.optBoolean("acknowledged", true)) {
        // Reached only when "acknowledged" is present and false; a missing field counts as
        // acknowledged.
        acknowledgePurchase(purchase, purchaseKey, false);
      } else {
        // The listener must be a BillingManager here, otherwise the cast throws
        // ClassCastException.
        if (listener != null) ((BillingManager)listener).handleSubscriptionPurchase(purchase, true);
      }
    } else {
      // Other purchase states are read but not handled.
      purchase.b();
    }
  }

  /**
   * Consumes a concrete purchase
   *
   * @param purchase    An item that has to be consumed.
   * @param purchaseKey The key under which this purchase is known.
   * @param immediate   Handed on to the consume task.
   */
  public void consumePurchase(Purchase purchase, String purchaseKey, boolean immediate) {
    if (billingClient != null) {
      // Counted before the task runs, whether it runs now or after a later connection; with no
      // client nothing is counted or done.
      this.pendingCount++;
      AcknowledgePurchaseTask consumeTask = new AcknowledgePurchaseTask(this, purchase, immediate, purchaseKey);
      if (connected) {
        consumeTask.run();
      } else {
        this.startConnection(consumeTask);
      }
    }
  }

  /**
   * Acknowledge a concrete purchase
   *
   * @param purchase          A purchase that will be acknowledged.
   * @param purchaseKey       The key under which it is known.
   * @param processImmediate  Handed on to the acknowledge task.
   */
  public void acknowledgePurchase(Purchase purchase, String purchaseKey, boolean processImmediate) {
    if (billingClient != null) {
      this.pendingCount++;
      ConsumePurchaseTask acknowledgeTask = new ConsumePurchaseTask(this, purchase, processImmediate, purchaseKey);
      if (connected) {
        acknowledgeTask.run();
      } else {
        this.startConnection(acknowledgeTask);
      }
    }
  }

  /** Queries the owned purchases of one type (inapp or subs). */
  public void queryProductDetails(String productType, String payload) {
    runConnected(new QueryProductDetailsTask(this, productType, payload));
  }

  /** Queries the details (prices) of the given SKUs of one type. */
  public void querySkuDetails(List<String> skus, String skuType) {
    runConnected(new QuerySkuDetailsTask(this, skus, skuType));
  }

  /** Starts the purchase flow for one SKU; context must be an Activity. */
  public void launchBillingFlow(SkuDetails skuDetails, String accountId) {
    runConnected(new BillingLaunchTask(this, skuDetails, accountId));
  }

  /** Runs task now when connected, else once the connection is set up; with no client nothing is done. */
  private void runConnected(Runnable task) {
    if (billingClient != null) {
      if (connected) {
        task.run();
      } else {
        this.startConnection(task);
      }
    }
  }

  /**
   * Start billing client connection
   *
   * @param startActionOnConnect A Runnable that will be processed once the connection is established.
   */
  public final void startConnection(final Runnable startActionOnConnect) {
    // Each call registers a new state listener; when setup returns a nonzero code the action is
    // dropped and connected stays false.
    if (billingClient != null) {
      BillingClientStateListener connectionListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
          int responseCode = billingResult.responseCode;
          // 0 means the billing service was set up successfully.
          if (responseCode == 0) {
            // Set before the action runs, so a consume or acknowledge started by that action runs
            // at once instead of opening another connection.
            connected = true;
            BillingConnector.this.responseCode = responseCode;
            if (startActionOnConnect != null) {
              startActionOnConnect.run();
            }
          }
        }
      };

      billingClient.startConnection(connectionListener);
    }
  }

}
