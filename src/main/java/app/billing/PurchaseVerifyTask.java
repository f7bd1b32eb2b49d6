/*
 * Runs on a background thread. It acts only when the stored record's userID equals the account id
 * taken from the purchase. Subscription ids containing "send" take the secondary path: they set
 * the "hassubs" preference and call verifyPurchase with isPrimary false. Other subscriptions are
 * primary and may need a fax number first. Both paths mark a first-time buyer and turn ads off.
 * Any exception, including a null record or user, ends the task silently.
 */
package app.billing;

import app.fax.PurchaseRecord;
import tornerix.util.TorneRixUtils;

public class PurchaseVerifyTask implements Runnable {
    public final PurchaseCheckTask task;
    public final String accountId;

    public PurchaseVerifyTask(PurchaseCheckTask task, String accountId) {
        this.task = task;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        try {
            String purchaseId = null;
            if (this.task.manager.currentRecord != null) {
                purchaseId = this.task.manager.currentRecord.userID;
            }

            // A null currentRecord or a null account id makes this false, so nothing happens.
            if (purchaseId != null && purchaseId.equals(this.accountId)) {
                int purchaseDate;
                // Filled in here so verifyPurchase compares expiry with real time; it stays 0 if
                // the network time call fails.
                if (this.task.manager.lastSyncTime == 0) {
                    this.task.manager.lastSyncTime = TorneRixUtils.getNetworkTime();
                }

                if (this.task.purchase.e().get(0).contains("send")) {
                    this.task.manager.prefs.prefs.edit().putBoolean("hassubs", true).commit();
                    PurchaseRecord user = this.task.manager.database
                            .getUserByUserId(this.task.manager.prefs.getUserId());
                    if (user != null && user.hasBuy == 0) {
                        user.hasBuy = 1;
                        user.syncStatus = 1;
                        this.task.manager.prefs.setShowAds(false);
                        this.task.manager.database.updateUser(user, true);
                    }

                    BillingManager.verifyPurchase(this.task.manager, this.task.purchase, false, false);
                } else {
                    // 1 while no fax number has been assigned yet
                    purchaseDate = 1;
                    if (this.task.manager.currentRecord.faxNumber != null &&
                            !this.task.manager.currentRecord.faxNumber.equals("")) {
                        purchaseDate = 0;
                    }

                    PurchaseRecord user = this.task.manager.database
                            .getUserByUserId(this.task.manager.prefs.getUserId());
                    if (user != null && user.hasBuy == 0) {
                        user.hasBuy = 1;
                        user.syncStatus = 1;
                        this.task.manager.prefs.setShowAds(false);
                        this.task.manager.database.updateUser(user, true);
                    }

                    // A fax number is requested only while none is assigned. The request happens
                    // when this is a non-test purchase from a flow started here, or when the
                    // previous fetch left "getfaxnumbererror" set.
                    if ((!this.task.isTest && this.task.manager.flowStarted
                            || this.task.manager.prefs.prefs.getBoolean("getfaxnumbererror", false))
                            && purchaseDate != 0) {
                        this.task.manager.prefs.setShowNumber(1);
                        BillingManager.fetchFaxNumber(this.task.manager, this.task.purchase);
                    } else if (!this.task.purchase.d().equals(user.recPurchaseToken) && purchaseDate != 0) {
                        if (this.task.manager.listener != null) {
                            this.task.manager.activity.runOnUiThread(new NotifyListenerTask(this));
                        }
                    } else {
                        // Reached when a number already exists, or when the token matches the
                        // stored one, so the primary fields are verified and updated.
                        BillingManager.verifyPurchase(this.task.manager, this.task.purchase, false, true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
