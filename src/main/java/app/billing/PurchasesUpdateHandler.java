/*
 * Handles a purchases-updated callback, but only when the connector's listener is set and its
 * BillingManager is in test mode. On success with a non-null list, each purchase is passed to the
 * BillingConnector with a flag that is false for subscription ids and true otherwise, and its
 * state is logged. Any other result is logged as a Buyerror and reported through the manager's
 * listener. Both paths may record a pending time in preferences and start NotificationServices.
 */
package app.billing;

import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.tordaro.notification.NotificationServices;

import app.task.BillingResult;
import app.ui2.Preferences;
import app.util.AppHelpers;

import java.util.List;

public final class PurchasesUpdateHandler {

    public final BillingConnector manager;

    public PurchasesUpdateHandler(BillingConnector manager) {
        this.manager = manager;
    }

    public final void onPurchasesUpdated(BillingResult result, List purchases) {
        Intent startServerIntent;
        String payload;
        BillingConnector.ClientStateListener listener = manager.listener;
        if (listener != null) {
            BillingManager billingManager = (BillingManager) listener;
            if (billingManager.testMode) {
                // A code of 0 with a null list falls through to the error branch below and is
                // logged with the payload "0".
                if (result.responseCode == 0 && purchases != null) {
                    for (Object obj : purchases) {
                        Purchase purchase = (Purchase) obj;
                        BillingConnector connector = billingManager.connector;
                        // The connector is read again for each purchase; when it is null, that
                        // purchase is skipped without any logging or callback.
                        if (connector != null) {
                            if (billingManager.listener != null) {
                                billingManager.listener.onConnected();
                            }
                            // Only the first product id of each purchase is checked against
                            // subsSkuIds; a purchase with an empty id list would throw here.
                            if (billingManager.subsSkuIds.contains(purchase.e().get(0))) {
                                connector.processPurchase(purchase, "", false);
                                // State 1 is logged as PURCHASED. Every other state is logged as
                                // PENDING and may start the notification service.
                                if (purchase.b() == 1) {
                                    billingManager.analytics.logEvent("Buyerror", AppHelpers.createBundleWithString("setkey", "PURCHASED"));
                                } else {
                                    billingManager.analytics.logEvent("Buyerror", AppHelpers.createBundleWithString("setkey", "PENDING"));
                                    // The service starts only when showUsCredits is not 1 and
                                    // showSubs is 1. commit writes purpendtime synchronously
                                    // before the start, and any exception from startService is
                                    // swallowed.
                                    if (billingManager.prefs.getShowUsCredits() != 1 && billingManager.prefs.getShowSubs() == 1) {
                                        Preferences preferences = billingManager.prefs;
                                        long currentTimeMillis = System.currentTimeMillis();
                                        preferences.prefs.edit().putLong("purpendtime", currentTimeMillis).commit();
                                        try {
                                            startServerIntent = new Intent(billingManager.activity, NotificationServices.class);
                                            startServerIntent.putExtra("from", 2);
                                            billingManager.activity.startService(startServerIntent);
                                        } catch (Exception unused) {
                                        }
                                    }
                                }
                            } else {
                                connector.processPurchase(purchase, "", true);
                            }
                        }
                    }
                    // Returning here keeps a successful batch out of the error logging below.
                    return;
                }
                Bundle bundle = new Bundle();
                // The response code is sent as text, so code 7 becomes the setkey value "7". The
                // same number is passed to onError.
                int i = result.responseCode;
                payload = "" + i;
                bundle.putString("setkey", payload);
                billingManager.analytics.logEvent("Buyerror", bundle);
                if (billingManager.listener != null) {
                    billingManager.listener.onError(i);
                }
                // This repeats the preference check and service start from the pending path, so
                // failed updates also record purpendtime.
                if (billingManager.prefs.getShowUsCredits() != 1 && billingManager.prefs.getShowSubs() == 1) {
                    Preferences preferences2 = billingManager.prefs;
                    long currentTimeMillis2 = System.currentTimeMillis();
                    preferences2.prefs.edit().putLong("purpendtime", currentTimeMillis2).commit();
                    try {
                        startServerIntent = new Intent(billingManager.activity, NotificationServices.class);
                        startServerIntent.putExtra("from", 2);
                        billingManager.activity.startService(startServerIntent);
                    } catch (Exception unused2) {
                    }
                }
            }
        }
    }
}
