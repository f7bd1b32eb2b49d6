// Stand-in for Play Billing's getBuyIntentExtraParams request (app.task.d0), answered like e0: RESPONSE_CODE 0
// and a BUY_INTENT that ends cancelled.
package app.task;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.Callable;

public final class d0 implements Callable<Bundle> {
    private final f_2 client;
    private final int requestType;
    private final String sku;
    private final String skuType;
    private final Bundle extraParams;

    /**
     * params is ignored here. The library builds its buy request to the billing service from the
     * flow params.
     */
    public d0(f_2 client, int requestType, String sku, String skuType, h_2 params, Bundle extraParams) {
        this.client = client;
        this.requestType = requestType;
        this.sku = sku;
        this.skuType = skuType;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() {
        Log.d("BillingClient", "Buy intent request " + requestType + " for " + sku + ": " + extraParams);
        return e0.buyIntent(client.e, sku, skuType);
    }
}
