// Stand-in for Play Billing's getBuyIntent request (app.task.e0), answered by the stand-in billing service:
// RESPONSE_CODE 0 and a BUY_INTENT whose answer is "user cancelled", or the purchase of that product when a test
// set one with BillingClientImpl.setOwnedPurchaseForTest (a PURCHASES_UPDATED broadcast to the client, sent when
// ProxyBillingActivity fires it).
package app.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.Callable;

public final class e0 implements Callable<Bundle> {
    public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    private final f_2 client;
    private final String sku;
    private final String skuType;

    public e0(f_2 client, String sku, String skuType) {
        this.client = client;
        this.sku = sku;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return buyIntent(client.e, sku, skuType);
    }

    static Bundle buyIntent(Context context, String sku, String skuType) {
        String owned = BillingClientImpl.ownedJson(sku);
        Intent answer = owned == null ? cancelAnswer(context) : new Intent(ACTION_PURCHASES_UPDATED)
                .setPackage(context.getPackageName()).putExtra("RESPONSE_CODE", 0).putExtra("purchaseData", owned);
        answer.putExtra("sku", sku).putExtra("skuType", skuType);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putString("DEBUG_MESSAGE", "");
        // This BUY_INTENT only fires a broadcast back to the app, where the library's intent opens
        // the Google Play purchase screen.
        bundle.putParcelable("BUY_INTENT", PendingIntent.getBroadcast(context, 0, answer,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    /** The purchase screen's answer: USER_CANCELED, no purchase. */
    public static Intent cancelAnswer(Context context) {
        return new Intent(ACTION_PURCHASES_UPDATED)
                .setPackage(context.getPackageName())
                .putExtra("RESPONSE_CODE", BillingResults.USER_CANCELED.responseCode)
                .putExtra("DEBUG_MESSAGE", BillingResults.USER_CANCELED.debugMessage);
    }
}
