/*
 * Merges a SKU details response into the BillingManager behind the connector. Each returned detail
 * is matched by id against skuIds, its price fields are stored by index in skuInfoById, and the
 * detail is appended to skuDetails. Once the appended count equals the number of ids,
 * SkuUpdateTask is posted to the UI thread. A failed result or null list produces only a log line.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import app.media.SkuPrice;
import app.task.BillingResult;
import app.util.AppHelpers;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SkuDetailsResponseHandler {

    public final BillingConnector manager;

    public SkuDetailsResponseHandler(BillingConnector manager) {
        this.manager = manager;
    }

    public final void onSkuDetailsResponse(BillingResult result, List skuDetailsList) {
        BillingConnector manager = this.manager;
        Objects.requireNonNull(manager);
        Log.v("mtest", "aaaaaaasuaa" + result.responseCode);
        if (result.responseCode == 0 && skuDetailsList != null) {
            Log.v("mtest", AppHelpers.newBuilderFrom("aaaaaaasu").append(skuDetailsList.size()).toString());
            BillingConnector.ClientStateListener listener = manager.listener;
            if (listener != null) {
                BillingManager billingManager = (BillingManager) listener;
                Iterator it = skuDetailsList.iterator();
                while (it.hasNext()) {
                    SkuDetails details = (SkuDetails) it.next();
                    // Every index is scanned, not just the first match. An id listed twice in
                    // skuIds stores a price at both indices and appends the detail twice, which
                    // changes the count compared below.
                    for (int i = 0; i < billingManager.skuIds.size(); i++) {
                        if (billingManager.skuIds.get(i).equals(details.b())) {
                            SkuPrice skuPrice = new SkuPrice();
                            skuPrice.price = details.b.optString("price");
                            // The micros value is only widened to double, so 1990000 becomes
                            // 1990000.0; no conversion to a currency amount happens here.
                            skuPrice.priceAmountMicros = (double) details.b.optLong("price_amount_micros");
                            skuPrice.priceCurrencyCode = details.b.optString("price_currency_code");
                            if (details.a() != null && !details.a().equals("")) {
                                details.a();
                            }
                            // Prices are keyed by the id's position in skuIds, so a later response
                            // for the same id replaces the stored price while skuDetails keeps
                            // growing.
                            billingManager.skuInfoById.put(i, skuPrice);
                            billingManager.skuDetails.add(details);
                        }
                    }
                }
                Log.v("mtest", AppHelpers.newBuilderFrom("aaaaaaaaa").append(billingManager.skuDetails.size()).append("  ").append(billingManager.skuIds.size()).toString());
                // Requires exact equality; queryPurchases clears skuDetails before asking again.
                if (billingManager.skuDetails.size() == billingManager.skuIds.size()) {
                    billingManager.activity.runOnUiThread(new SkuUpdateTask(billingManager));
                }
            }
        }
    }
}
