/*
 * Runs on the UI thread from handleSubscriptionPurchase. A purchase whose purchase.d() value
 * equals the stored "expirepurchaseToken" is ignored, since verifyPurchase already judged it
 * expired. Otherwise it reloads currentRecord, builds an AccountIdentifiers from the purchase's
 * account and profile id strings, and keeps the account id. It then starts PurchaseVerifyTask on a
 * new thread, which only acts when that id matches the stored user id.
 */
package app.billing;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;

public class PurchaseCheckTask implements Runnable {
    public final BillingManager manager;
    public final Purchase purchase;
    public final boolean isTest;

    public PurchaseCheckTask(BillingManager manager, Purchase purchase, boolean isTest) {
        this.manager = manager;
        this.purchase = purchase;
        this.isTest = isTest;
    }

    @Override
    public void run() {
        // Uses an empty-string default, so with nothing stored, only a purchase whose d() is empty
        // is skipped.
        if (!this.purchase.d()
                .equals(this.manager.prefs.prefs.getString("expirepurchaseToken", ""))) {
            this.manager.currentRecord =
                    this.manager.database.getUserByUserId(this.manager.prefs.getUserId());

            String accountId = null;
            String obfuscatedAccountId = this.purchase.c.optString("obfuscatedAccountId");
            String obfuscatedProfileId = this.purchase.c.optString("obfuscatedProfileId");
            if (obfuscatedAccountId != null || obfuscatedProfileId != null) {
                AccountIdentifiers ids = new AccountIdentifiers(
                        obfuscatedAccountId,
                        obfuscatedProfileId
                );
                accountId = ids.getObfuscatedAccountId();
            }
            // Moved to a background thread because verification reads network time and the
            // database.
            new Thread(new PurchaseVerifyTask(this, accountId)).start();
        }
    }
}
