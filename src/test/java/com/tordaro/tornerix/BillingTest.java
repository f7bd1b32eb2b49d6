/*
 * Runs BillingManager against BillingClientImpl, whose static owned purchase a test may set, and
 * against a local BackendServer. openStore connects and loads prices, buy and purchase drive the
 * Play side, and assertions read the user's row, credit records, preferences and the listener's
 * event strings.
 */
package com.tordaro.tornerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.tordaro.notification.NotificationServices;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import app.billing.BillingManager;
import app.database.FaxDatabaseHelper;
import app.database.FaxStorage;
import app.fax.CreditRecord;
import app.fax.PurchaseRecord;
import app.media.SkuPrice;
import app.task.BillingClientImpl;
import app.ui2.PhaxioClient;
import app.ui2.Preferences;
import server.BackendServer;

/** Credit packs and subscriptions through BillingManager and the billing stand-in (unpaid unless a test owns one). */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private String user;

    /**
     * Listener callbacks append short strings here so that tests can assert what was reported,
     * such as "prices 35 $12.99" or "purchase".
     */
    private final List<String> events = new ArrayList<>();
    private BackendServer backend;
    private Activity activity;
    private BillingManager manager;

    @Before
    public void setUp() throws Exception {
        // The owned purchase is static, so it is cleared before and after each test to keep one
        // test's purchase out of the next.
        BillingClientImpl.clearForTest();
        backend = new BackendServer();
        // Port 0 lets the server pick a free port; start returns the bound port, which goes into
        // the URL.
        String url = "http://127.0.0.1:" + backend.start(0) + "/";
        // Set before any app code runs in the test, so any code that reads these properties
        // reaches the local server.
        System.setProperty("tornerix.backend.url", url);
        System.setProperty("tornerix.time.url", url);

        System.setProperty("tornerix.aws.dir", folder.newFolder("aws").getPath());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        user = TestSupport.signUp(activity, "billing@user.test");
    }

    @After
    public void tearDown() {
        // manager is still null if a test failed before openStore ran.
        if (manager != null) {
            manager.endConnection();
        }
        backend.stop();
        BillingClientImpl.clearForTest();
    }

    /** A BillingManager as the store screens make it, connected, with the prices loaded. */
    private void openStore() {
        manager = new BillingManager(activity, true);
        manager.listener = new BillingManager.BillingListener() {
            public void onConnected() {
                events.add("connected");
            }

            public void onSkuDetailsLoaded(HashMap<Integer, SkuPrice> skuInfo) {
                events.add("prices " + skuInfo.size() + " " + skuInfo.get(1).price);
            }

            public void onPurchaseUpdated() {
                events.add("purchase");
            }

            public void onFaxNumber(String faxNumber) {
                events.add("number " + faxNumber);
            }

            public void onError(int errorCode) {
                events.add("error " + errorCode);
            }
        };
        manager.hasSkuQuery = true;
        manager.queryPurchases();
        // Waits up to 10000 ms until every SKU has details and the price event shows 35 entries
        // with key 1 at $12.99; skuInfo.get(1) in the listener assumes that key 1 exists.
        TestSupport.waitFor(() -> manager.skuDetails.size() == manager.skuIds.size() && events.contains("prices 35 $12.99"), 10000);
    }


    /** Lets the stand-in answer whatever is in flight. */
    private static void settle() throws InterruptedException {
        // Ten rounds of a 30 ms sleep followed by a main-looper idle, about 300 ms in all, give
        // background work time to post its results and the main looper time to run them. It is
        // used where nothing should happen, so there is no event to wait for.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Chooses SKU idx the way the store screens do and answers the Play purchase screen it opens. */
    private void buy(int idx) {
        manager.launchPurchaseFlow(1, idx, user);
        TestSupport.answerPlay(activity);
    }

    private Purchase purchase(String sku, String token, int state) throws Exception {
        JSONObject json = new JSONObject().put("orderId", "GPA." + token).put("productId", sku)
                .put("purchaseTime", 1700000000000L).put("purchaseState", state).put("purchaseToken", token)
                .put("quantity", 1).put("acknowledged", false).put("obfuscatedAccountId", user);
        return new Purchase(json.toString(), "");
    }

    private PurchaseRecord userRow() {
        return FaxStorage.getInstance(activity).getUserByUserId(user);
    }

    private ArrayList<CreditRecord> credits() {
        return FaxStorage.getInstance(activity).getCreditsByUser(user);
    }

    @Test
    public void creditPackPurchaseEndsUnpaidAndGrantsNothing() {
        openStore();
        // With no owned purchase set, the flow ends unpaid, so every place a grant would show must
        // stay unchanged.
        buy(manager.skuIds.indexOf("ll_sf_credit_100"));

        assertTrue(credits().isEmpty());
        assertEquals(0, userRow().hasBuy);
        assertFalse(Preferences.getInstance(activity).prefs.getBoolean("hasbuy", false));
        assertFalse(events.contains("purchase"));
    }

    @Test
    public void ownedCreditPackIsGrantedOnceAndConsumed() throws Exception {
        Purchase owned = purchase("ll_sf_credit_100", "tok-credit", 0);
        // Set before openStore so that the queryPurchases call there already finds it.
        BillingClientImpl.setOwnedPurchaseForTest(owned);
        openStore();
        TestSupport.waitFor(() -> events.contains("purchase"), 10000);

        ArrayList<CreditRecord> credits = credits();
        assertEquals(1, credits.size());
        // Exactly one record, with the 100 credits that the SKU ll_sf_credit_100 names and the
        // orderId built by purchase() as its purchaseID.
        assertEquals(3, credits.get(0).type);
        assertEquals(100, credits.get(0).credits);
        assertEquals("GPA.tok-credit", credits.get(0).purchaseID);
        assertEquals(1, userRow().hasBuy);
        assertTrue(Preferences.getInstance(activity).prefs.getBoolean("hasbuy", false));
        assertFalse(owned.c.optBoolean("acknowledged"));

        // Consumed: the account owns it no more, so asking again (as the store does after sign-in) grants
        // nothing, and the packs can still be bought.
        manager.queryPurchases();
        settle();
        // Still one record, so the second query did not grant the pack again.
        assertEquals(1, credits().size());
        assertEquals(manager.skuIds.size(), manager.skuDetails.size());
        buy(manager.skuIds.indexOf("ll_sf_credit_250"));
        // Buying ll_sf_credit_250 ends unpaid, so the count stays at one.
        assertEquals(1, credits().size());
    }

    @Test
    public void ownedSubscriptionIsAcknowledgedVerifiedAndStored() throws Exception {
        // 30L forces long arithmetic: 30 * 24 * 3600 * 1000 is 2,592,000,000, past the int maximum
        // of 2,147,483,647.
        long expiry = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        // The backend is given the token and this expiry, and the stored due date must later equal
        // that expiry.
        backend.addPurchase("tok-subs", "ll_sf_subs_sendmonthly15", String.valueOf(expiry), true);
        Purchase owned = purchase("ll_sf_subs_sendmonthly15", "tok-subs", 0);
        BillingClientImpl.setOwnedPurchaseForTest(owned);
        openStore();
        manager.checkExistingPurchases();
        TestSupport.waitFor(() -> "tok-subs".equals(userRow().senPurchaseToken) && events.contains("purchase"), 10000);

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // The expiry is formatted to milliseconds in UTC, so the stored due date must use UTC and
        // not the device's time zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        PurchaseRecord row = userRow();
        assertTrue(owned.c.optBoolean("acknowledged"));
        assertEquals("ll_sf_subs_sendmonthly15", row.senSubId);
        assertEquals(format.format(expiry), row.senDueDate);
        assertEquals(0, row.senIsRelease);
        assertEquals(1, row.hasBuy);
        assertTrue(Preferences.getInstance(activity).prefs.getBoolean("hassubs", false));
        // A subscription adds no credit records.
        assertTrue(credits().isEmpty());
    }

    @Test
    public void faxNumberSubscriptionEndsUnpaidWithoutNumber() {
        // showsubs is set to 1 before openStore, so the store is built with that preference in
        // place.
        Preferences.getInstance(activity).prefs.edit().putInt("showsubs", 1).commit();
        openStore();
        buy(manager.skuIds.indexOf("ll_sf_subs_monthly25"));

        // The cancelled answer reaches the app's purchase handler: it notes the time and starts the reminder.
        assertTrue(Preferences.getInstance(activity).prefs.getLong("purpendtime", 0) > 0);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationServices.class.getName(), service.getComponent().getClassName());
        assertEquals(2, service.getIntExtra("from", 0));
        PurchaseRecord row = userRow();
        assertNull(row.faxNumber);
        assertNull(row.recPurchaseToken);
        assertFalse(Preferences.getInstance(activity).prefs.getBoolean("getfaxnumbererror", false));
        assertFalse(events.contains("purchase"));
    }

    @Test
    public void pendingPurchaseIsNeitherConsumedNorGranted() throws Exception {
        // purchaseState 4 makes this purchase pending.
        Purchase pending = purchase("ll_sf_credit_250", "tok-pending", 4);
        BillingClientImpl.setOwnedPurchaseForTest(pending);
        openStore();
        // settle is used instead of waitFor because a correct run posts no event to wait for.
        settle();

        assertTrue(credits().isEmpty());
        assertEquals(0, userRow().hasBuy);
        assertFalse(pending.c.optBoolean("acknowledged"));
        assertFalse(events.contains("purchase"));
    }
}
