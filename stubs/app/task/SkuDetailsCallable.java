// Stand-in for Play Billing's querySkuDetailsAsync request (app.task.SkuDetailsCallable): answers OK, on the UI
// thread, with details for each asked id of the asked type ("subs" when the id contains "subs", else "inapp"):
// title and description from the id, price from a fixed table keyed by the first number in the id.
package app.task;

import app.billing.SkuDetailsResponseHandler;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SkuDetailsCallable implements Callable<Void> {
    /** Pairs of (number in the product id, price in cents). Any other id costs 99 cents. */
    private static final int[][] PRICES = {
        {4, 399}, {5, 499}, {10, 999}, {12, 1199}, {15, 299}, {20, 399}, {25, 2499}, {40, 3999},
        {50, 799}, {80, 7999}, {100, 1299}, {250, 2999}, {600, 5999}, {2000, 16999},
    };
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private final BillingClientImpl client;
    private final String skuType;
    private final List<?> skus;
    private final SkuDetailsResponseHandler handler;

    public SkuDetailsCallable(BillingClientImpl client, String skuType, ArrayList<?> skus,
            SkuDetailsResponseHandler handler) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.handler = handler;
    }

    @Override
    public Void call() throws JSONException {
        List<SkuDetails> details = new ArrayList<>();
        for (Object sku : skus) {
            String id = String.valueOf(sku);
            // Ids of the other type are dropped without any request, where the library asks Google
            // Play and returns the details it holds for each id.
            if (BillingClientImpl.productType(id).equals(skuType)) {
                details.add(details(id, skuType));
            }
        }
        client.c.post(() -> handler.onSkuDetailsResponse(BillingResults.OK, details));
        return null;
    }

    static SkuDetails details(String id, String type) throws JSONException {
        int cents = 99;
        Matcher number = NUMBER.matcher(id);
        // Prices come from the fixed PRICES table in US dollars, where the library returns the
        // price and currency Google Play sets for the user's country.
        if (number.find()) {
            for (int[] row : PRICES) {
                if (String.valueOf(row[0]).equals(number.group())) {
                    cents = row[1];
                }
            }
        }
        JSONObject json = new JSONObject()
                .put("productId", id)
                .put("type", type)
                .put("title", id)
                .put("description", "TorneRix " + id)
                .put("price", String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100))
                .put("price_amount_micros", cents * 10000L)
                .put("price_currency_code", "USD");
        return new SkuDetails(json.toString());
    }
}
