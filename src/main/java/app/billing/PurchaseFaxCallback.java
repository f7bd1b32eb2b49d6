/*
 * Receives the fax number from the request started by fetchFaxNumber. It clears the
 * "getfaxnumbererror" flag, loads the current user record, writes the number and the purchase's
 * rec* fields into it, and saves it. When a listener is set, it shows the number on the UI thread
 * and runs verifyPurchase on a new thread as a primary purchase. Passing reload as true there
 * keeps verifyPurchase from sending its own listener update on top of onFaxNumber.
 */
package app.billing;

import app.ui2.PhaxioClient;
import app.util.AppHelpers;
import com.android.billingclient.api.Purchase;

import java.sql.Timestamp;

public class PurchaseFaxCallback implements PhaxioClient.PhaxioCallback {
    public final BillingManager manager;
    public final Purchase purchase;

    public PurchaseFaxCallback(BillingManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void onFaxNumberReceived(String faxNumber) {
        // Clearing this flag stops PurchaseVerifyTask from forcing another fax number request on
        // later checks.
        AppHelpers.putBooleanPref(this.manager.prefs.prefs, "getfaxnumbererror", false);
        this.manager.currentRecord =
                this.manager.database.getUserByUserId(this.manager.prefs.getUserId());
        this.manager.currentRecord.faxNumber = faxNumber;
        this.manager.currentRecord.syncStatus = 1;
        this.manager.currentRecord.recIsRelease = 0;
        // Provisional due date set from lastSyncTime, which is 0 if network time was never read.
        // verifyPurchase replaces it with the verifier's date or the purchase time.
        this.manager.currentRecord.recDueDate = this.manager.dateFormat.format(new Timestamp(this.manager.lastSyncTime));
        this.manager.currentRecord.recPurchaseToken = this.purchase.d();
        this.manager.currentRecord.recSubId = this.purchase.e().get(0);
        this.manager.currentRecord.recSubAt = this.manager.dateFormat.format(this.purchase.c());
        this.manager.currentRecord.recIsRenewing = 1;
        this.manager.currentRecord.faxNumberCreateAt = this.manager.dateFormat.format(this.purchase.c());
        this.manager.currentRecord.endpointArn = this.manager.prefs.getEndpoint();
        this.manager.currentRecord.hasBuy = 1;
        this.manager.database.updateUser(this.manager.currentRecord, true);
        if (this.manager.listener != null) {
            this.manager.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PurchaseFaxCallback.this.manager.listener.onFaxNumber(faxNumber);
                }
            });
            // Verification runs only when a listener exists, and off the UI thread because it
            // calls the verifier and the database.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BillingManager.verifyPurchase(PurchaseFaxCallback.this.manager, PurchaseFaxCallback.this.purchase, true, true);
                }
            }).start();
        }
    }
}
