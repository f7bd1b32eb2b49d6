/*
 * Connects to in-app billing through BillingConnector, keeps the SKU id lists and fetched
 * SkuDetails, starts purchase flows, and turns finished purchases into local records in FaxStorage
 * and Firebase Analytics events. Credit purchases are stored directly as CreditRecord rows.
 * Subscription purchases pass through PurchaseCheckTask and PurchaseVerifyTask on background
 * threads, which call back into the static verifyPurchase and fetchFaxNumber. Those helper tasks
 * read and write shared state held in public fields, such as currentRecord, lastSyncTime,
 * flowStarted and sourceId. Results reach the UI through BillingListener callbacks posted with
 * runOnUiThread.
 */
package app.billing;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.database.FaxStorage;
import app.fax.CreditRecord;
import app.fax.PurchaseRecord;
import app.media.FilePaths;
import app.media.SkuPrice;
import app.ui2.PhaxioClient;
import app.ui2.Preferences;
import app.util.AppHelpers;
import app.verify.PurchaseVerifier;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

import tornerix.util.TorneRixUtils;

/**
 * Acts as the connector's client state listener, so BillingConnector is built with this instance
 * and reports its state back here.
 */
public class BillingManager implements BillingConnector.ClientStateListener {

    /**
     * Runs on a new thread because the network time call and the database lookup block. It asks
     * for a subscription query (handler message 1) only when a user id is set and that user has a
     * stored record. The query is also skipped when the due date is still ahead of network time
     * and a fax number is present. If network time is 0 (unknown), it queries without checking the
     * due date. A due date that fails to parse lands in the empty catch, so no query is sent.
     */
    public void checkExistingPurchases() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingManager manager = BillingManager.this;
                if (!manager.prefs.getUserId().equals("")
                        && (manager.currentRecord = manager.database.getUserByUserId(manager.prefs.getUserId())) != null) {
                    long networkTime = TorneRixUtils.getNetworkTime();
                    // Stored for later use: verifyPurchase compares expiry times against it, and
                    // PurchaseFaxCallback formats it as a provisional due date. A value of 0 means
                    // the network time could not be read.
                    manager.lastSyncTime = networkTime;
                    if (networkTime != 0L) {
                        try {
                            // Skip the subscription query while the subscription is still valid and a fax number is assigned
                            if (manager.currentRecord.recDueDate != null && networkTime < manager.dateFormat.parse(manager.currentRecord.recDueDate).getTime()) {
                                String faxNumber = manager.currentRecord.faxNumber;
                                if (faxNumber != null && !faxNumber.equals("")) {
                                    return;
                                }
                            }
                            // Sending to the handler moves the query off this worker thread onto
                            // the thread that owns the handler's looper.
                            manager.handler.sendEmptyMessage(1);
                        } catch (Exception e) {
                        }
                    } else {
                        manager.handler.sendEmptyMessage(1);
                    }
                }
            }
        }).start();
    }

    /**
     * Resets the retry count so each purchase starts its fax number request with fresh retries.
     * The country and area codes come from the constructor defaults. PurchaseFaxCallback stores
     * the returned number against this purchase.
     */
    public static void fetchFaxNumber(BillingManager manager, Purchase purchase) {
        manager.faxFetcher.retryCount = 0;
        manager.faxFetcher.requestFaxNumber(null, manager.countryCode, manager.areaCode,
                new PurchaseFaxCallback(manager, purchase));
    }

    /**
     * Fills a FilePaths with values taken from the purchase and has PurchaseVerifier check it. On
     * a result of 1, paths.originalPath is read back as the due date in dateFormat form. isPrimary
     * picks the rec* fields (primary, fax number side) or the sen* fields of the user record. When
     * reload is true, the listener is not notified. Any exception, such as a parse failure or a
     * null record, is swallowed and nothing is saved.
     */
    public static void verifyPurchase(BillingManager manager, Purchase purchase, boolean reload, boolean isPrimary) {
        try {
            PurchaseVerifier verifier = new PurchaseVerifier();
            FilePaths paths = new FilePaths();
            paths.cachePath = purchase.d();
            paths.thumbPath = purchase.e().get(0);
            paths.exportPath = "google";

            int result = verifier.verifyPurchase(paths);
            // Reloads the user's record from the database so the update is applied to the stored
            // state, not to whatever copy currentRecord held before.
            manager.currentRecord = manager.database.getUserByUserId(manager.prefs.getUserId());

            // Result 1 means the verifier supplied an expiry. The purchase is only applied when
            // that expiry is after lastSyncTime; otherwise it is treated as expired.
            if (result == 1) {
                long expireTime = manager.dateFormat.parse(paths.originalPath).getTime();
                // If lastSyncTime is 0 because network time was unavailable, any parsed expiry
                // compares as later, so the purchase is applied.
                if (expireTime > manager.lastSyncTime) {
                    if (isPrimary) {
                        manager.currentRecord.recPurchaseToken = purchase.d();
                        manager.currentRecord.recOrderId = purchase.a();
                        manager.currentRecord.recSubId = purchase.e().get(0);
                        manager.currentRecord.recSubAt = manager.dateFormat.format(purchase.c());
                        manager.currentRecord.recIsRelease = 0;
                        manager.currentRecord.recIsRenewing = 1;
                        manager.currentRecord.syncStatus = 1;
                        manager.currentRecord.faxNumberCreateAt = manager.dateFormat.format(purchase.c());
                        manager.currentRecord.recDueDate = paths.originalPath;
                        manager.currentRecord.endpointArn = manager.prefs.getEndpoint();
                        manager.currentRecord.hasBuy = 1;
                    } else {
                        manager.currentRecord.senPurchaseToken = purchase.d();
                        manager.currentRecord.senOrderId = purchase.a();
                        manager.currentRecord.senSubId = purchase.e().get(0);
                        manager.currentRecord.senSubAt = manager.dateFormat.format(purchase.c());
                        manager.currentRecord.senIsRelease = 0;
                        manager.currentRecord.senIsRenewing = 1;
                        manager.currentRecord.syncStatus = 1;
                        manager.currentRecord.senDueDate = paths.originalPath;
                        manager.currentRecord.hasBuy = 1;
                    }
                    // Any applied subscription turns ads off before the record is saved.
                    manager.prefs.setShowAds(false);
                    manager.database.updateUser(manager.currentRecord, true);
                    if (manager.listener != null && !reload) {
                        manager.activity.runOnUiThread(new ReloadUiTask(manager));
                    }
                } else {
                    // Saving the value under "expirepurchaseToken" makes PurchaseCheckTask ignore
                    // this same purchase when it is seen again.
                    SharedPreferences.Editor editor = manager.prefs.prefs.edit();
                    editor.putString("expirepurchaseToken", purchase.d());
                    editor.commit();
                }
            } else {
                // Any result other than 1 still records the purchase. Here the due date is the
                // formatted purchase.c() time, because no verifier date is available.
                if (isPrimary) {
                    manager.currentRecord.recPurchaseToken = purchase.d();
                    manager.currentRecord.recOrderId = purchase.a();
                    manager.currentRecord.recSubId = purchase.e().get(0);
                    manager.currentRecord.recSubAt = manager.dateFormat.format(purchase.c());
                    manager.currentRecord.recDueDate = manager.dateFormat.format(purchase.c());
                    manager.currentRecord.recIsRelease = 0;
                    manager.currentRecord.recIsRenewing = 1;
                    manager.currentRecord.faxNumberCreateAt = manager.dateFormat.format(purchase.c());
                    manager.currentRecord.endpointArn = manager.prefs.getEndpoint();
                    manager.currentRecord.syncStatus = 1;
                    manager.currentRecord.hasBuy = 1;
                } else {
                    manager.currentRecord.senPurchaseToken = purchase.d();
                    manager.currentRecord.senOrderId = purchase.a();
                    manager.currentRecord.senSubId = purchase.e().get(0);
                    manager.currentRecord.senSubAt = manager.dateFormat.format(purchase.c());
                    manager.currentRecord.senIsRelease = 0;
                    manager.currentRecord.senIsRenewing = 1;
                    manager.currentRecord.senDueDate = manager.dateFormat.format(purchase.c());
                    manager.currentRecord.syncStatus = 1;
                    manager.currentRecord.hasBuy = 1;
                }
                manager.prefs.setShowAds(false);
                manager.database.updateUser(manager.currentRecord, true);
                if (manager.listener != null && !reload) {
                    manager.activity.runOnUiThread(new ReloadUiAltTask(manager));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set up in the constructor; endConnection releases its client.
     */
    public BillingConnector connector;
    public boolean connected;
    /**
     * Set when queryPurchases is called before the connection is ready; cleared once
     * queryPurchases runs while connected.
     */
    public boolean pending;
    public boolean testMode;
    /**
     * Order matters: launchPurchaseFlow takes an index into this list, so entries should only be
     * appended.
     */
    public ArrayList<String> skuIds;
    /**
     * Holds only the subscription ids, each of which also appears in skuIds.
     */
    public ArrayList<String> subsSkuIds;
    /**
     * Filled from connector query results. launchPurchaseFlow only proceeds when this list holds
     * exactly as many entries as skuIds.
     */
    public ArrayList<SkuDetails> skuDetails;
    /**
     * When true, queryPurchases also reloads SKU details for both product types.
     */
    public boolean hasSkuQuery;
    public Activity activity;
    public FirebaseAnalytics analytics;
    /**
     * Handed as-is to the listener by SkuUpdateTask.
     */
    public HashMap<Integer, SkuPrice> skuInfoById;
    /**
     * True only after launchPurchaseFlow found full SKU details. It gates the first-purchase
     * analytics and the decision in PurchaseVerifyTask to request a fax number.
     */
    public boolean flowStarted;
    /**
     * Shared between threads and reloaded from FaxStorage by each step before it changes fields.
     */
    public PurchaseRecord currentRecord;
    public Preferences prefs;
    public FaxStorage database;
    public PhaxioClient faxFetcher;
    public String countryCode;
    public String areaCode;
    public int counter;
    public BillingListener listener;
    /**
     * Network time in milliseconds, where 0 means unknown. Set by checkExistingPurchases, or by
     * PurchaseVerifyTask when it is still 0.
     */
    public long lastSyncTime;
    public SimpleDateFormat dateFormat;
    /**
     * The source passed to launchPurchaseFlow, logged as "Creditsfrom" and "Subsfrom" analytics.
     */
    public int sourceId;
    public Handler handler;

    /**
     * Sets up lists, formatter, handler, preferences and storage, and creates the BillingConnector
     * with this manager as its listener. The FaxStorage and PhaxioClient singletons come from the
     * given activity.
     */
    public BillingManager(Activity activity, boolean testMode) {
        this.connected = false;
        this.pending = false;
        this.skuIds = new ArrayList<>();
        this.subsSkuIds = new ArrayList<>();
        this.skuInfoById = new HashMap<>();
        this.skuDetails = new ArrayList<>();
        this.hasSkuQuery = false;
        this.flowStarted = false;
        // Produces 17-digit timestamps, from year down to milliseconds. Due dates are stored and
        // parsed in this form.
        this.dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // A Handler built without a Looper binds to the constructing thread's looper. Messages
        // sent from checkExistingPurchases' worker thread are therefore handled on that thread.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Message 1 queries the subscription purchases of the current user
                if (message.what == 1) {
                    BillingConnector connector = BillingManager.this.connector;
                    String userId = BillingManager.this.prefs.getUserId();
                    connector.queryProductDetails("subs", userId);
                }
            }
        };
        // Default codes passed to every fax number request made by fetchFaxNumber.
        this.countryCode = "1";
        this.areaCode = "224";
        this.counter = 0;
        this.activity = activity;
        this.testMode = testMode;
        this.analytics = FirebaseAnalytics.getInstance(activity);
        // UTC keeps format and parse symmetric, so a parsed due date yields epoch milliseconds
        // that compare directly with network time.
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        this.prefs = Preferences.getInstance(activity);

        // Initialize SKU lists
        skuIds.add("ll_sf_credit_20");
        skuIds.add("ll_sf_credit_100");
        skuIds.add("ll_sf_credit_250");
        skuIds.add("ll_sf_credit_600");
        skuIds.add("ll_sf_credit_2000");
        skuIds.add("ll_sf_credit_20new");
        skuIds.add("ll_sf_credit_50new");
        skuIds.add("ll_sf_credit_100new");
        skuIds.add("ll_sf_credit_250new");
        skuIds.add("ll_sf_credit_600new");
        skuIds.add("ll_sf_credit_2000new");
        skuIds.add("ll_sf_credit_15special");
        skuIds.add("ll_sf_credit_100special");
        skuIds.add("ll_sf_credit_250special");
        skuIds.add("ll_sf_credit_600special");
        skuIds.add("ll_sf_credit_2000special");
        // Subscription ids sit in skuIds too, so launchPurchaseFlow can reach them by index.
        skuIds.add("ll_sf_subs_weekly10");
        skuIds.add("ll_sf_subs_monthly25");
        skuIds.add("ll_sf_subs_yearly80");
        skuIds.add("ll_sf_credit_15normal");
        skuIds.add("ll_sf_credit_100normal");
        skuIds.add("ll_sf_credit_250normal");
        skuIds.add("ll_sf_credit_600normal");
        skuIds.add("ll_sf_credit_2000normal");
        skuIds.add("ll_sf_credit_15_g5");
        skuIds.add("ll_sf_credit_100_g5");
        skuIds.add("ll_sf_credit_250_g5");
        skuIds.add("ll_sf_credit_600_g5");
        skuIds.add("ll_sf_credit_2000_g5");
        skuIds.add("ll_sf_subs_sendweekly5");
        skuIds.add("ll_sf_subs_sendmonthly15");
        skuIds.add("ll_sf_subs_sendyear50");
        skuIds.add("ll_sf_subs_sendweekly4");
        skuIds.add("ll_sf_subs_sendmonthly12");
        skuIds.add("ll_sf_subs_sendyear40");
        // Subscription ids are listed again here, separate from the in-app credit ids.
        subsSkuIds.add("ll_sf_subs_weekly10");
        subsSkuIds.add("ll_sf_subs_monthly25");
        subsSkuIds.add("ll_sf_subs_yearly80");
        subsSkuIds.add("ll_sf_subs_sendweekly5");
        subsSkuIds.add("ll_sf_subs_sendmonthly15");
        subsSkuIds.add("ll_sf_subs_sendyear50");
        subsSkuIds.add("ll_sf_subs_sendweekly4");
        subsSkuIds.add("ll_sf_subs_sendmonthly12");
        subsSkuIds.add("ll_sf_subs_sendyear40");

        this.database = FaxStorage.getInstance(activity);

        this.connector = new BillingConnector(activity, this);

        this.faxFetcher = PhaxioClient.getInstance(activity);
    }

    /**
     * Ends the client only when it reports ready. Clearing both references afterwards leaves the
     * connector without a client or listener, so it cannot be reused.
     */
    public void endConnection() {
        if (this.connector != null) {
            BillingClient client = this.connector.billingClient;
            if (client != null && client.isReady()) {
                client.endConnection();

                this.connector.billingClient = null;
                this.connector.listener = null;
            }
        }
    }

    /**
     * When not connected, it only records that a query is pending and returns. Otherwise it
     * queries owned in-app purchases when a user id exists, and reloads SKU details when
     * hasSkuQuery is set.
     */
    public void queryPurchases() {
        if (!this.connected) {
            pending = true;
            return;
        }
        if (!this.prefs.getUserId().equals("")) {
            this.connector.queryProductDetails("inapp", "");
        }
        if (this.hasSkuQuery) {
            // Clearing first lets the "inapp" and "subs" results collect into a fresh list, whose
            // size launchPurchaseFlow compares with skuIds.
            this.skuDetails.clear();
            this.connector.querySkuDetails(this.skuIds, "inapp");
            this.connector.querySkuDetails(this.skuIds, "subs");
        }
        this.pending = false;
    }

    /**
     * skuIndex selects from skuIds; for example, index 0 is "ll_sf_credit_20". flowStarted is
     * reset first and set again only when all SKU details are loaded. It stays true even when no
     * detail matches, in which case no flow is launched.
     */
    public void launchPurchaseFlow(int source, int skuIndex, String sourceStr) {
        this.sourceId = source;
        this.flowStarted = false;
        // An out-of-range skuIndex makes get throw once this check passes.
        if (this.connector != null && this.skuDetails.size() == this.skuIds.size()) {
            SkuDetails details = null;
            String skuId = this.skuIds.get(skuIndex);
            for (int i = 0; i < this.skuDetails.size(); i++) {
                if (this.skuDetails.get(i).b().equals(skuId)) {
                    details = this.skuDetails.get(i);
                    break;
                }
            }
            this.flowStarted = true;
            if (details != null) {
                this.connector.launchBillingFlow(details, sourceStr);
            }
        }
    }

    /**
     * For each SKU in the purchase, it works out a credit amount, inserts a CreditRecord, marks
     * the user as a buyer and logs "BuyStatus". After the loop it notifies the listener once on
     * the UI thread. The "hasbuy" preference is set before any credits are stored.
     */
    public void handleCreditPurchase(Purchase purchase) {
        Bundle params = new Bundle();
        params.putString("setkey", String.valueOf(this.sourceId));
        this.analytics.logEvent("Creditsfrom", params);

        AppHelpers.putBooleanPref(this.prefs.prefs, "hasbuy", true);

        String trackingInfo = "google";

        int creditAmount = 0;
        for (int i = 0; i < purchase.e().size(); i++) {
            String sku = purchase.e().get(i);

            // Maps each SKU id to its credit count; ids not listed leave creditAmount unchanged.
            switch (sku) {
                case "ll_sf_credit_20":
                    creditAmount = 20;
                    break;
                case "ll_sf_credit_100":
                    creditAmount = 100;
                    break;
                case "ll_sf_credit_250":
                    creditAmount = 250;
                    break;
                case "ll_sf_credit_500":
                    creditAmount = 500;
                    break;
                case "ll_sf_credit_1000":
                    creditAmount = 1000;
                    break;
                case "ll_sf_credit_2000":
                    creditAmount = 2000;
                    break;
                case "ll_sf_credit_5000":
                    creditAmount = 5000;
                    break;
                case "ll_sf_credit_600":
                    creditAmount = 600;
                    break;
                case "ll_sf_credit_15special":
                    creditAmount = 15;
                    break;
                case "ll_sf_credit_100special":
                    creditAmount = 100;
                    break;
                case "ll_sf_credit_250special":
                    creditAmount = 250;
                    break;
                case "ll_sf_credit_600special":
                    creditAmount = 600;
                    break;
                case "ll_sf_credit_2000special":
                    creditAmount = 2000;
                    break;
                case "ll_sf_credit_5000special":
                    creditAmount = 5000;
                    break;
                case "ll_sf_credit_15normal":
                    creditAmount = 15;
                    break;
                case "ll_sf_credit_100normal":
                    creditAmount = 100;
                    break;
                case "ll_sf_credit_250normal":
                    creditAmount = 250;
                    break;
                case "ll_sf_credit_600normal":
                    creditAmount = 600;
                    break;
                case "ll_sf_credit_2000normal":
                    creditAmount = 2000;
                    break;
                case "ll_sf_credit_5000normal":
                    creditAmount = 5000;
                    break;
                case "ll_sf_credit_15_g5":
                    creditAmount = 15;
                    break;
                case "ll_sf_credit_100_g5":
                    creditAmount = 100;
                    break;
                case "ll_sf_credit_250_g5":
                    creditAmount = 250;
                    break;
                case "ll_sf_credit_600_g5":
                    creditAmount = 600;
                    break;
                case "ll_sf_credit_2000_g5":
                    creditAmount = 2000;
                    break;
                case "ll_sf_credit_20new":
                    creditAmount = 20;
                    break;
                case "ll_sf_credit_50new":
                    creditAmount = 50;
                    break;
                case "ll_sf_credit_100new":
                    creditAmount = 100;
                    break;
                case "ll_sf_credit_250new":
                    creditAmount = 250;
                    break;
                case "ll_sf_credit_600new":
                    creditAmount = 600;
                    break;
                case "ll_sf_credit_2000new":
                    creditAmount = 2000;
                    break;
                case "ll_sf_credit_5000new":
                    creditAmount = 5000;
                    break;
                default:
                    break;
            }

            // Multiplies by the purchase's quantity, which defaults to 1. For example,
            // "ll_sf_credit_250" with quantity 2 yields 500 credits.
            int quantity = purchase.c.optInt("quantity", 1);
            creditAmount *= quantity;

            CreditRecord credit = new CreditRecord();
            credit.syncStatus = 1;
            credit.userID = prefs.getUserId();
            // Both timestamps take the current time, in the UTC dateFormat form.
            credit.createAt = this.dateFormat.format(new Timestamp(System.currentTimeMillis()));
            credit.recreateAt = this.dateFormat.format(new Timestamp(System.currentTimeMillis()));
            credit.credits = creditAmount;
            credit.type = 3;
            credit.purchaseID = purchase.a();
            // A random id gives each inserted row a distinct credit id, even for the same
            // purchase.
            credit.creditID = UUID.randomUUID().toString();
            database.insertCredits(credit, true);

            PurchaseRecord user = this.database.getUserByUserId(this.prefs.getUserId());
            // Stays 1 when the user has no record; otherwise it is replaced by user.allPage.
            int purchaseCount = 1;
            if (user != null) {
                prefs.setShowAds(false);

                // Only the first purchase flips hasBuy and saves, and "Creditstimes" is logged
                // only when that purchase came from a flow started here.
                if (user.hasBuy == 0) {
                    user.hasBuy = 1;
                    user.syncStatus = 1;
                    this.database.updateUser(user, true);

                    if (this.flowStarted) {
                        Bundle bundle = new Bundle();
                        bundle.putString("setkey", "" + this.prefs.getCreditsTimes());
                        this.analytics.logEvent("Creditstimes", bundle);
                    }
                }
                purchaseCount = user.allPage;
            }

            // Combines "google", the credit amount, a space and purchaseCount into the "BuyStatus"
            // analytics value.
            trackingInfo = AppHelpers.concatStringIntStringInt(trackingInfo, creditAmount, " ", purchaseCount);

            Bundle bundle = AppHelpers.createBundleWithString("setkey", trackingInfo);
            this.analytics.logEvent("BuyStatus", bundle);
        }

        if (this.listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchaseUpdated();
                }
            });
        }
    }

    /**
     * Sets the "hasbuy" preference, logs analytics only for flows started through
     * launchPurchaseFlow, and hands the purchase to PurchaseCheckTask on the UI thread. That task
     * then starts verification on a background thread.
     */
    public void handleSubscriptionPurchase(Purchase purchase, boolean isTest) {
        AppHelpers.putBooleanPref(this.prefs.prefs, "hasbuy", true);

        if (this.flowStarted) {
            Bundle params = new Bundle();
            params.putString("setkey", "" + this.prefs.getSubsTimes());
            this.analytics.logEvent("Substimes", params);

            Bundle fromParams = new Bundle();
            fromParams.putString("setkey", "" + this.sourceId);
            this.analytics.logEvent("Subsfrom", fromParams);

            int creditsTimes = this.prefs.getCreditsTimes();
            // "Subsc" is logged only for users who have bought credits before.
            if (creditsTimes > 0) {
                Bundle creditsParams = new Bundle();
                creditsParams.putString("setkey", "" + this.prefs.getCreditsTimes());
                this.analytics.logEvent("Subsc", creditsParams);
            }

            // "SubsComeType" is logged only when showSubs is 1 and comeType is 1 or 2; other
            // values log nothing.
            if (this.prefs.getShowSubs() == 1) {
                if (this.prefs.getComeType() == 1) {
                    Bundle comeParams = AppHelpers.createBundleWithString("setkey", "1");
                    this.analytics.logEvent("SubsComeType", comeParams);
                } else if (this.prefs.getComeType() == 2) {
                    Bundle comeParams = AppHelpers.createBundleWithString("setkey", "2");
                    this.analytics.logEvent("SubsComeType", comeParams);
                }
            }
        }

        this.activity.runOnUiThread(new PurchaseCheckTask(this, purchase, isTest));
    }

    /**
     * In these files, callbacks are posted to the activity's UI thread with runOnUiThread.
     */
    public interface BillingListener {
        void onConnected();

        void onSkuDetailsLoaded(HashMap<Integer, SkuPrice> skuInfo);

        void onPurchaseUpdated();

        void onFaxNumber(String faxNumber);

        void onError(int errorCode);
    }

}
