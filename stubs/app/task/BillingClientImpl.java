// Stand-in for Play Billing's BillingClientImpl (app.task.BillingClientImpl), a plain local one: it connects at
// once, lists whatever products are asked for, sells nothing (a purchase flow ends cancelled) and owns only the
// purchases a test sets with setOwnedPurchaseForTest (a flow for such a product answers with that purchase).
package app.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.billing.PurchasesUpdateHandler;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class BillingClientImpl extends f_2 {
    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 1;
    private static final int CLOSED = 2;

    /** The purchases the (stand-in) Play account owns, by token. Only tests add to it. */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();

    public final EventLogger logger;
    public boolean subscriptionsSupported = true;
    private final PurchasesUpdateHandler updateHandler;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "BillingClientStandIn");
        thread.setDaemon(true);
        return thread;
    });
    private volatile int state = DISCONNECTED;
    private BroadcastReceiver purchasesReceiver;

    public BillingClientImpl(ServiceConfig config, Context context, PurchasesUpdateHandler updateHandler,
            Object alternativeBillingListener) {
        super(config.libraryVersion, new Handler(Looper.getMainLooper()), context, new EventLogger());
        this.logger = f;
        this.updateHandler = updateHandler;
    }

    /** Test only: the Play account now owns this purchase (answered by queries, acknowledge and consume). */
    public static synchronized void setOwnedPurchaseForTest(Purchase purchase) {
        OWNED.put(purchase.d(), purchase);
    }

    /** Test only: the Play account owns nothing again. */
    public static synchronized void clearForTest() {
        OWNED.clear();
    }

    /** "subs" for a product id containing "subs", else "inapp". */
    static String productType(String productId) {
        // Play Billing takes the product type from the query, not from the id. Here, for example,
        // ll_sf_subs_sendmonthly15 gives subs and ll_sf_credit_100 gives inapp.
        return productId.contains("subs") ? "subs" : "inapp";
    }

    static synchronized List<Purchase> ownedPurchases(String type) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : OWNED.values()) {
            if (!purchase.e().isEmpty() && productType(purchase.e().get(0)).equals(type)) {
                list.add(purchase);
            }
        }
        return list;
    }

    /** The purchase data (JSON) of the owned purchase of this product, or null. */
    static synchronized String ownedJson(String productId) {
        for (Purchase purchase : OWNED.values()) {
            if (purchase.e().contains(productId)) {
                return purchase.c.toString();
            }
        }
        return null;
    }

    static synchronized boolean acknowledgeOwned(String token) {
        Purchase purchase = OWNED.get(token);
        if (purchase == null) {
            return false;
        }
        try {
            // Play's Purchase does not change after it is acknowledged. Here the owned Purchase's
            // own JSON is edited, so a test holding that object sees acknowledged as true.
            purchase.c.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    static synchronized boolean consumeOwned(String token) {
        return OWNED.remove(token) != null;
    }

    @Override
    public boolean isReady() {
        return state == CONNECTED;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // No Play service is bound; the listener hears OK on the next turn of the main looper.
        c.post(() -> {
            if (state == CLOSED) {
                listener.onBillingSetupFinished(BillingResults.DISCONNECTED);
                return;
            }
            if (state != CONNECTED) {
                registerPurchasesReceiver();
                state = CONNECTED;
                Log.i("BillingClient", "Billing service connected (stand-in).");
            }
            listener.onBillingSetupFinished(BillingResults.OK);
        });
    }

    @Override
    public void endConnection() {
        if (purchasesReceiver != null) {
            appContext().unregisterReceiver(purchasesReceiver);
            purchasesReceiver = null;
        }
        state = CLOSED;
        worker.shutdownNow();
    }

    /** Answers of the purchase flow come back as the PURCHASES_UPDATED broadcast of the buy intent. */
    private void registerPurchasesReceiver() {
        purchasesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String json = intent.getStringExtra("purchaseData");
                if (json != null && updateHandler != null) {
                    List<Purchase> purchases = new ArrayList<>();
                    try {
                        purchases.add(new Purchase(json, ""));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    updateHandler.onPurchasesUpdated(BillingResults.OK, purchases);
                    return;
                }
                c(new BillingResult(intent.getIntExtra("RESPONSE_CODE", 6), intent.getStringExtra("DEBUG_MESSAGE")));
            }
        };
        IntentFilter filter = new IntentFilter(e0.ACTION_PURCHASES_UPDATED);
        Context app = appContext();
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(purchasesReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(purchasesReceiver, filter);
        }
    }

    private Context appContext() {
        return e.getApplicationContext() != null ? e.getApplicationContext() : e;
    }

    @Override
    public void c(i_2 result) {
        BillingResult billingResult = BillingResult.of(result);
        Log.i("BillingClient", "Purchases updated: " + billingResult);
        if (updateHandler != null) {
            updateHandler.onPurchasesUpdated(billingResult, null);
        }
    }

    @Override
    public <T> Future<T> f(Callable<T> task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        return submitWithTimeout(task, timeoutMillis, onTimeout, handler);
    }

    /** Runs task on the client's worker; if it is not done after timeoutMillis, cancels it and posts onTimeout. */
    public <T> Future<T> submitWithTimeout(Callable<T> task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        Future<T> future;
        try {
            future = worker.submit(task);
        } catch (RejectedExecutionException e) {
            Log.w("BillingClient", "Billing worker takes no more requests (connection ended).");
            return null;
        }
        if (handler != null) {
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, timeoutMillis);
        }
        return future;
    }

    public Handler getExecutor() {
        return c;
    }

    public BillingResult getNotConnectedResult() {
        return state == CONNECTED ? BillingResults.ERROR : BillingResults.DISCONNECTED;
    }
}
