/*
 * Tests the store screens and the credit dialogs against a local backend and the BillingClientImpl
 * used in tests. Each test starts a fresh backend, clears the purchases that client owns, and
 * signs up a user through a plain host activity before any screen opens, so credits and balances
 * belong to that user. openStore opens the credit store the way the send screen does, and row lays
 * out its list so a row can be tapped. purchase builds a Play purchase that a test can hand to the
 * billing client as already owned. Results are read from the views, from the toasts and dialogs
 * Robolectric records, and from the credit records in storage.
 */
package com.tordaro.tornerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.tordaro.tornerix.activity.Activity_Subscription;
import com.tordaro.tornerix.activity.BuyActivity;
import com.tordaro.tornerix.activity.CreditsHistoryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import app.database.FaxDatabaseHelper;
import app.database.FaxStorage;
import app.dialog.FreeCreditsDialog;
import app.dialog.LimitedCreditsDialog;
import app.dialog.RateDialog;
import app.dialog.SubscriptionExpiredDialog;
import app.fax.CreditRecord;
import app.task.BillingClientImpl;
import app.ui2.PhaxioClient;
import app.ui2.Preferences;
import server.BackendServer;

/** The store screens (credit packs, video offer, subscriptions, credit history) and the credit dialogs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {
    /**
     * Gives each test a fresh directory for the tornerix.aws.dir property.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The id that the sign-up in setUp leaves in the preferences; credit records are looked up
     * under it.
     */
    private String user;

    private BackendServer backend;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The owned purchases sit in a static map, so they are cleared before and after each test
        // to keep one test's purchases out of the next.
        BillingClientImpl.clearForTest();
        backend = new BackendServer();
        // Both URL properties are set before the sign-up and before any screen is built below.
        String url = "http://127.0.0.1:" + backend.start(0) + "/";
        System.setProperty("tornerix.backend.url", url);
        System.setProperty("tornerix.time.url", url);
        new File("target/screens").mkdirs();
        System.setProperty("tornerix.aws.dir", folder.newFolder("aws").getPath());
        // A plain Activity serves as the Context for sign-up, storage, dialogs and store intents,
        // and it records the activities those dialogs start.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = TestSupport.signUp(host, "store@user.test");
    }

    @After
    public void tearDown() {
        backend.stop();
        BillingClientImpl.clearForTest();
    }


    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ArrayList<CreditRecord> credits() {
        return FaxStorage.getInstance(host).getCreditsByUser(user);
    }

    /** The store as the send screen opens it without credits (from 12, the server day and 3 pages). */
    private BuyActivity openStore() {
        // These are the extras the store reads. The 3 pages are what make pages_tv ask for 30
        // credits in the first test.
        Intent intent = new Intent(host, BuyActivity.class).putExtra("from", 12).putExtra("nowtime", "20261214").putExtra("pages", 3);
        BuyActivity store = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
        // Waits up to 10 s until the adapter's price cache holds at least one price, so the rows
        // show prices when they are read.
        TestSupport.waitFor(() -> store.adapter.priceCache.size() > 0, 10000);
        return store;
    }

    /**
     * RecyclerView creates rows only after it is measured and laid out, so without these calls
     * findViewHolderForAdapterPosition gives null.
     */
    private static View row(BuyActivity store, int position) {
        RecyclerView list = store.findViewById(R.id.buy_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Purchase purchase(String sku, String token) throws Exception {
        JSONObject json = new JSONObject().put("orderId", "GPA." + token).put("productId", sku)
                .put("purchaseTime", 1700000000000L).put("purchaseState", 0).put("purchaseToken", token)
                .put("quantity", 1).put("acknowledged", false).put("obfuscatedAccountId", user);
        return new Purchase(json.toString(), "");
    }

    @Test
    public void creditPackFromTheStoreEndsUnpaid() throws Exception {
        BuyActivity store = openStore();
        // Six rows: row 1 is the 100-credit pack, and row 5 is the video offer used in a later
        // test.
        assertEquals(6, store.adapter.getItemCount());
        View pack = row(store, 1);
        assertEquals("100 credits", ((TextView) pack.findViewById(R.id.title_tv)).getText().toString());
        // A real price, not N/A, shows that the product details have arrived.
        assertFalse("N/A".equals(((TextView) pack.findViewById(R.id.money_tv)).getText().toString()));
        assertEquals("This fax needs 30 credits", text(store, R.id.pages_tv));
        StartApp.save(store, new File("target/screens/store_buy.png"));

        // The tap opens the Play flow. BillingClientImpl ends every flow as cancelled, so nothing
        // is granted and the balance stays 0.
        pack.performClick();
        TestSupport.answerPlay(store);

        assertTrue(credits().isEmpty());
        assertEquals("Balance: 0 credits", text(store, R.id.balance_tv));
    }

    @Test
    public void ownedCreditPackArrivesOnceOnTheStore() throws Exception {
        // The purchase is owned before the store opens, so the store picks it up with no tap.
        BillingClientImpl.setOwnedPurchaseForTest(purchase("ll_sf_credit_100", "tok-store"));
        BuyActivity store = openStore();
        TestSupport.waitFor(() -> text(store, R.id.balance_tv).equals("Balance: 100 credits"), 10000);
        assertEquals(1, credits().size());
        // Exactly one record of type 3, the same type the history test gives a bought pack.
        assertEquals(3, credits().get(0).type);

        // Consumed: a second visit to the store grants nothing more.
        BuyActivity again = openStore();
        // There is no change to wait for here, so a fixed 300 ms lets any background work finish
        // and the idle delivers its results before the count is checked again.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, credits().size());
        assertEquals("Balance: 100 credits", text(again, R.id.balance_tv));
    }

    @Test
    public void videoOfferFindsNoVideoAndSaysSo() {
        BuyActivity store = openStore();
        // Row 5 is the video offer. With no video available, the store shows the watchvideoerror
        // toast and must leave no pending state or loading dialog behind.
        row(store, 5).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(store.getString(R.string.watchvideoerror), ShadowToast.getTextOfLatestToast());
        assertFalse(store.showPending);
        assertFalse(store.loadingDialog.isShowing());
        assertTrue(credits().isEmpty());
    }

    @Test
    public void signedOutPackTapAsksForAnAccount() {
        // An empty userID counts as signed out, so the pack tap starts an activity for result with
        // request code 98 instead of the Play flow.
        Preferences.getInstance(host).prefs.edit().putString("userID", "").commit();
        BuyActivity store = openStore();
        row(store, 2).performClick();

        ShadowActivity.IntentForResult chooser = shadowOf(store).getNextStartedActivityForResult();
        assertNotNull(chooser);
        assertEquals(98, chooser.requestCode);
        assertTrue(credits().isEmpty());
    }

    @Test
    public void subscriptionScreenEndsUnpaidThenShowsAnOwnedPlan() throws Exception {
        Activity_Subscription subs = Robolectric.buildActivity(Activity_Subscription.class,
                new Intent(host, Activity_Subscription.class).putExtra("from", 12)).setup().get();
        // The monthly plan reads N/A until its price loads.
        TestSupport.waitFor(() -> !text(subs, R.id.plan_monthly).endsWith("N/A"), 10000);
        assertEquals(subs.getString(R.string.nosubscription), text(subs, R.id.status_tv));
        StartApp.save(subs, new File("target/screens/store_subscription.png"));
        subs.findViewById(R.id.plan_monthly).performClick();
        // The flow is cancelled, so the status still says there is no subscription.
        TestSupport.answerPlay(subs);
        assertEquals(subs.getString(R.string.nosubscription), text(subs, R.id.status_tv));

        // Thirty days in milliseconds is 2,592,000,000. The 30L keeps the math in long, because as
        // an int it would pass 2,147,483,647 and overflow.
        long expiry = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        // The backend learns the token and its expiry before the second screen checks it, and the
        // billing client then reports the same token as owned.
        backend.addPurchase("tok-subs", "ll_sf_subs_sendmonthly15", String.valueOf(expiry), true);
        Purchase owned = purchase("ll_sf_subs_sendmonthly15", "tok-subs");
        BillingClientImpl.setOwnedPurchaseForTest(owned);
        Activity_Subscription again = Robolectric.buildActivity(Activity_Subscription.class,
                new Intent(host, Activity_Subscription.class).putExtra("from", 12)).setup().get();
        TestSupport.waitFor(() -> text(again, R.id.status_tv).startsWith("Subscribed until"), 10000);
        // BillingClientImpl acknowledges by writing into this same Purchase's JSON, so the test's
        // object shows the change.
        assertTrue(owned.c.optBoolean("acknowledged"));
        assertEquals("ll_sf_subs_sendmonthly15", FaxStorage.getInstance(host).getUserByUserId(user).senSubId);

        // A back press must finish the subscription screen.
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void creditHistoryListsTheRecordsAndCloses() throws Exception {
        // Two records for the user: 100 credits bought (type 3) and 30 spent on a fax (type 1), so
        // the store's balance is 100 − 30 = 70.
        CreditRecord bought = new CreditRecord();
        bought.userID = user;
        bought.type = 3;
        bought.credits = 100;
        bought.createAt = "20261214100000000";
        FaxStorage.getInstance(host).insertCredits(bought, false);
        CreditRecord sent = new CreditRecord();
        sent.userID = user;
        sent.type = 1;
        sent.credits = 30;
        sent.faxNumber = "+1 2125550100";
        // One hour after the purchase, so this record lists first as the newest.
        sent.createAt = "20261214110000000";
        FaxStorage.getInstance(host).insertCredits(sent, false);

        // The balance on the store opens the history.
        BuyActivity store = openStore();
        assertEquals("Balance: 70 credits", text(store, R.id.balance_tv));
        store.findViewById(R.id.balance_rl).performClick();
        Intent open = shadowOf(store).getNextStartedActivity();
        assertEquals(CreditsHistoryActivity.class.getName(), open.getComponent().getClassName());

        // Robolectric only records the started intent, so the history screen is built from it by
        // hand.
        ActivityController<CreditsHistoryActivity> controller = Robolectric.buildActivity(CreditsHistoryActivity.class, open).setup();
        CreditsHistoryActivity history = controller.get();
        RecyclerView list = history.findViewById(R.id.credit_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 holds the later record: the fax shows "- 30", and the purchase at position 1
        // shows "+ 100".
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Fax to +1 2125550100", ((TextView) newest.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("- 30", ((TextView) newest.findViewById(R.id.credit_tv)).getText().toString());
        View older = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("+ 100", ((TextView) older.findViewById(R.id.credit_tv)).getText().toString());
        StartApp.save(history, new File("target/screens/store_history.png"));

        // The up arrow is found as an ImageButton among the toolbar's children and clicked; it
        // must finish the screen.
        Toolbar toolbar = history.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(history.isFinishing());
    }

    @Test
    public void freeCreditsOfferLeadsToTheStoreAndRatePromptToPlay() {
        // The offer's OK must start the store with from 14 and close the dialog.
        new FreeCreditsDialog(host).showDialog(5);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(host.getString(R.string.getmorecredits), ((TextView) offer.findViewById(R.id.ok_tv)).getText().toString());
        offer.findViewById(R.id.ok_rl).performClick();
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(14, store.getIntExtra("from", 0));
        assertFalse(offer.isShowing());

        new RateDialog(host).showDialog(5);
        AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        rate.findViewById(R.id.rate_rl).performClick();
        // Tapping rate sets the success count to 10 and starts an intent whose data holds the
        // app's package id.
        assertEquals(10, Preferences.getInstance(host).getSuccessTimes());
        assertTrue(shadowOf(host).getNextStartedActivity().getDataString().contains("id=com.tordaro.tornerix"));
        assertFalse(rate.isShowing());
    }

    @Test
    public void limitAndCostDialogsShowTheirCounts() {
        // 21 pages is the count the limit message names.
        new LimitedCreditsDialog(host).showLimitedWithCount(21);
        AlertDialog limited = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("A fax of 21 pages or more is over the limit. Please remove some pages.", shadowOf(limited).getMessage().toString());

        // An array, so the lambda can set the flag. It must be true only after the positive button
        // is clicked and the looper is idled.
        boolean[] confirmed = {false};
        new SubscriptionExpiredDialog(host).showExpired(30, () -> confirmed[0] = true);
        AlertDialog cost = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Sending this fax costs 30 credits.", shadowOf(cost).getMessage().toString());
        cost.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that anything the click posted has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
        assertFalse(cost.isShowing());
    }
}
