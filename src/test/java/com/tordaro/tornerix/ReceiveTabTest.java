/*
 * Drives the receive tab of MainActivity under Robolectric. Two local HTTP servers are involved:
 * FaxServer answers the fax API calls, and BackendServer answers the time calls. Their URLs are
 * passed to the app through system properties before any activity is built. Each test seeds a user
 * row with signIn and opens the tab with open. It then acts on views, dialogs, started intents,
 * services and pushes as a user or the backend would, and checks storage and the bound views. row
 * forces a layout so list rows exist, and nextDownload picks the download request out of the
 * started services.
 */
package com.tordaro.tornerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.google.firebase.messaging.RemoteMessage;
import com.phaxio.Phaxio;
import com.phaxio.resources.Fax;
import com.tordaro.push.MyFirebaseMessagingService;
import com.tordaro.tornerix.activity.BuyNumberActivity;
import com.tordaro.tornerix.activity.MainActivity;
import com.tordaro.tornerix.activity.MyApplication;
import com.tordaro.tornerix.activity.PreviewPdfActivity;
import com.tordaro.tornerix.service.FileService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.database.FaxDatabaseHelper;
import app.database.FaxStorage;
import app.fax.FaxRecord;
import app.fax.PurchaseRecord;
import app.fax.receive.ReceiveFragment;
import app.task.BillingClientImpl;
import app.ui2.PhaxioClient;
import app.ui2.Preferences;
import server.BackendServer;
import server.FaxServer;

/** The receive tab: the number panel and sharing it, getting a number, received faxes, pushes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiveTabTest {
    /**
     * Both servers are created fresh for every test; start(0) binds a free port and returns it,
     * which is then written into the URL property.
     */
    FaxServer server;
    BackendServer backend;
    /**
     * Set by open; the push test later replaces it with an activity built from the notification's
     * intent.
     */
    MainActivity main;
    ReceiveFragment receive;

    @Before
    public void setUp() throws Exception {
        server = new FaxServer();
        // The property must be set before MainActivity or any service is built, since the app
        // reads it for its fax client's base URL.
        System.setProperty("tornerix.phaxio.url", "http://127.0.0.1:" + server.start(0) + "/v2.1/");
        backend = new BackendServer();
        System.setProperty("tornerix.time.url", "http://127.0.0.1:" + backend.start(0) + "/");
    }

    @After
    public void tearDown() {
        server.stop();
        backend.stop();
        // The owned purchase set by setOwnedPurchaseForTest is held in class-level state, so it is
        // cleared here or it would carry into the next test.
        BillingClientImpl.clearForTest();
    }

    /**
     * Builds and resumes MainActivity, switches to page 2, and idles the main looper so the page
     * switch has run before fragment 2 is read and cast to ReceiveFragment.
     */
    void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showPage(2, 0, null);
        ShadowLooper.idleMainLooper();
        receive = (ReceiveFragment) main.fragments.get(2);
    }

    /**
     * Writes the user id and push endpoint to preferences and inserts a matching user row. A null
     * number also leaves recDueDate null, which gives the no-number state showing getNumberLayout.
     * The 17-digit due date reads as year, month, day, then time, as the expireText check shows.
     */
    void signIn(Context context, String number) {
        Preferences.getInstance(context).prefs.edit().putString("userID", "u1").putString("endpoint", "arn:1").commit();
        PurchaseRecord user = new PurchaseRecord();
        user.userID = "u1";
        user.faxNumber = number;
        user.recDueDate = number == null ? null : "20991231000000000";
        FaxStorage.getInstance(context).insertUser(user, false);
    }

    /**
     * RecyclerView creates view holders only during layout, so the list is measured and laid out
     * at 1080 by 1600 first. Without this, findViewHolderForAdapterPosition returns null and the
     * itemView read throws.
     */
    View row(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void numberPanelShowsTheNumberAndSharesIt() throws Exception {
        // A plain Activity supplies a context to seed storage before MainActivity exists, so the
        // tab sees the user on its first build.
        signIn(Robolectric.buildActivity(Activity.class).get(), "+12125550123");
        open();
        assertEquals(View.VISIBLE, receive.binding.showNumberLayout.getVisibility());
        assertEquals(View.GONE, receive.binding.getNumberLayout.getVisibility());
        assertTrue(receive.binding.faxNumberText.getText().toString().contains("555-0123"));
        assertEquals("Expires on Dec 31 2099", receive.binding.expireText.getText().toString());
        // Writes a screenshot of the number panel; it asserts nothing.
        StartApp.save(main, new File(HistoryTabTest.dir(), "receive.png"));

        receive.getView().findViewById(R.id.shownumber_rl).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.share_tv)).setText("Fax me at");
        // The text typed into share_tv becomes the prefix of the shared message and is saved as
        // sharetext. The number is shown formatted, so the checks look for the +1 prefix and the
        // last digits, not the raw string.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The started intent is a chooser; the actual text share is nested in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Fax me at +1 "));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("555-0123"));
        assertEquals("Fax me at", Preferences.getInstance(main).prefs.getString("sharetext", ""));
    }

    @Test
    public void getNumberListsAreaCodesSaysWhenUnpaidAndShowsTheBoughtNumber() throws Exception {
        signIn(Robolectric.buildActivity(Activity.class).get(), null);
        open();
        assertEquals(View.VISIBLE, receive.binding.getNumberLayout.getVisibility());
        receive.getView().findViewById(R.id.getnumber_rl).performClick();
        // The purchase screen is started for a result, and that same intent is used at the end to
        // hand the result back to main.
        Intent get = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BuyNumberActivity.class.getName(), get.getComponent().getClassName());

        BuyNumberActivity buy = Robolectric.buildActivity(BuyNumberActivity.class, get).setup().get();
        // Area codes load in the background. This polls up to 100 times at 50 ms, idling the
        // looper each round, until the default label ends with (212), which takes five seconds at
        // most.
        for (int i = 0; i < 100 && !buy.binding.codeLabel.getText().toString().endsWith("(212)"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(12, MyApplication.areaCodes.size());
        assertEquals("New York(212)", buy.binding.codeLabel.getText().toString());
        assertEquals(7, buy.usAreaCodes.size());

        buy.findViewById(R.id.areatype_rl).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 1 of the area-type popup is Canada; choosing it resets the code to that type's first
        // entry, 204, before any code is picked.
        row(popup.getContentView().findViewById(R.id.recycleview), 1).performClick();
        assertEquals("Canada", buy.binding.areaTypeLabel.getText().toString());
        assertEquals("204", buy.areaCode);
        buy.findViewById(R.id.areacode_rl).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 2 of the Canadian code list is Toronto, so areaCode becomes 416.
        row(popup.getContentView().findViewById(R.id.recycleview), 2).performClick();
        assertEquals("Toronto(416)", buy.binding.codeLabel.getText().toString());
        assertEquals("416", buy.areaCode);
        StartApp.save(buy, new File(HistoryTabTest.dir(), "buynumber.png"));

        // The buy click needs product details for every SKU; waiting until skuDetails matches
        // skuIds keeps it from running before the billing client has answered.
        TestSupport.waitFor(() -> buy.billingManager.skuDetails.size() == buy.billingManager.skuIds.size(), 10000);
        buy.findViewById(R.id.buy_rl).performClick();
        TestSupport.answerPlay(buy);
        // No owned purchase is set yet, so answering the Play flow does not complete it. The
        // status shows buynumber_failed, the screen stays open, and the user still has no number.
        assertEquals(buy.getString(R.string.buynumber_failed), buy.binding.statusText.getText().toString());
        assertFalse(buy.isFinishing());
        assertNull(FaxStorage.getInstance(buy).getUserByUserId("u1").faxNumber);

        // Play sells the number subscription: the number is provisioned on the fax service for the chosen area.
        BillingClientImpl.setOwnedPurchaseForTest(new Purchase(new JSONObject().put("orderId", "GPA.n1")
                .put("productId", "ll_sf_subs_weekly10").put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0).put("purchaseToken", "tok-number").put("acknowledged", false)
                .put("obfuscatedAccountId", "u1").toString(), ""));
        buy.findViewById(R.id.buy_rl).performClick();
        TestSupport.answerPlay(buy);
        // Once a purchase is set, buying finishes BuyNumberActivity. Its result code is then
        // delivered to main by hand through receiveResult, so main refreshes the receive panel.
        TestSupport.waitFor(buy::isFinishing, 10000);
        shadowOf(main).receiveResult(get, shadowOf(buy).getResultCode(), null);
        String number = FaxStorage.getInstance(buy).getUserByUserId("u1").faxNumber;
        assertTrue(number.startsWith("+1416"));
        assertEquals(View.VISIBLE, receive.binding.showNumberLayout.getVisibility());
        // The stored number is "+1416" plus seven digits, twelve characters in all, so
        // substring(8, 12) is its last four digits, which the formatted text must end with.
        assertTrue(receive.binding.faxNumberText.getText().toString().endsWith(number.substring(8, 12)));
    }

    @Test
    public void pushedFaxIsAddedDownloadedNotifiedThenPreviewedAndDeleted() throws Exception {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        signIn(context, "+12125550123");
        open();
        // Holds on to the fragment of the first MainActivity, to check that a push updates a list
        // already on screen.
        ReceiveFragment openTab = receive;
        assertEquals(0, openTab.adapter.getItemCount());
        File pdf = new File(HistoryTabTest.pdf(context, "incoming", 2));
        // Sends a real fax to the user's number through the local fax server, so the push below
        // names a fax id the service can download.
        Fax sent = faxToTheNumber(pdf);

        HashMap<String, String> data = incomingPush(sent, 2);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The checks right after the call show that the record is stored, its PDF written and a
        // notification posted by the time onMessageReceived returns.
        service.onMessageReceived(new RemoteMessage(data));

        FaxRecord fax = FaxStorage.getInstance(context).getFaxInfoByFaxId("" + sent.id);
        assertEquals(5, fax.status);
        assertTrue(new File(fax.path).exists());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The notification opens MainActivity with whichview 2, and an activity built from that
        // intent starts with currentTab 2.
        assertEquals(2, open.getIntExtra("whichview", 0));
        // The count on the already-open fragment changes only after the main looper runs, so it is
        // idled before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(1, openTab.adapter.getItemCount());

        main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, main.currentTab);
        receive = (ReceiveFragment) main.fragments.get(2);
        assertEquals(1, receive.adapter.getItemCount());
        View row = row(receive.binding.itemList, 0);
        row.findViewById(R.id.all_rl).performClick();
        // Tapping the row body opens the received PDF in PreviewPdfActivity.
        assertEquals(PreviewPdfActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.delete_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After confirming, the record is still readable with isDelete 1 rather than removed. It
        // leaves the adapter, and the empty-history layout is shown.
        assertEquals(1, FaxStorage.getInstance(main).getFaxInfoByFaxId("" + sent.id).isDelete);
        assertEquals(0, receive.adapter.getItemCount());
        assertEquals(View.VISIBLE, receive.binding.noHistoryLayout.getVisibility());
        assertNotNull(receive.binding.noHistoryText.getText());
    }

    /** Sends the file to the bought number through the fax service, as another fax machine would. */
    static Fax faxToTheNumber(File pdf) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        List<String> to = new ArrayList<>();
        to.add("+12125550123");
        List<File> files = new ArrayList<>();
        files.add(pdf);
        // The Phaxio client takes list values under the bracketed keys to[] and file[].
        params.put("to[]", to);
        params.put("file[]", files);
        return new Phaxio("k", "s").fax.create(params);
    }

    /** The push the backend sends for a fax received on the bought number. */
    static HashMap<String, String> incomingPush(Fax sent, int pages) {
        // Uses the same user id and endpoint as signIn and the number the fax was sent to, so the
        // push matches the seeded user; pages sets num_pages.
        HashMap<String, String> data = new HashMap<>();
        data.put("alert", "You received a fax");
        data.put("faxID", "" + sent.id);
        data.put("userID", "u1");
        data.put("endpoint", "arn:1");
        data.put("from_number", "+13055550100");
        data.put("to_number", "+12125550123");
        data.put("num_pages", "" + pages);
        data.put("cost", "0");
        data.put("createAt", "20261214101010000");
        data.put("updateAt", "20261214101010000");
        return data;
    }

    /**
     * Drains main's started-service queue until a downloadfile intent turns up, discarding any
     * other started services. Returns null when none was queued.
     */
    Intent nextDownload() {
        Intent download = shadowOf(main).getNextStartedService();
        while (download != null && !"downloadfile".equals(download.getAction())) {
            download = shadowOf(main).getNextStartedService();
        }
        return download;
    }

    @Test
    public void aFaxPushedWhileOfflineIsDownloadedWhenTheListAsksAgainOnline() throws Exception {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        signIn(context, "+12125550123");
        Fax sent = faxToTheNumber(new File(HistoryTabTest.pdf(context, "offline", 1)));
        String online = System.getProperty("tornerix.phaxio.url");
        // Points the fax URL at port 1 on localhost, where nothing is expected to answer, so the
        // PDF download during the push fails.
        System.setProperty("tornerix.phaxio.url", "http://127.0.0.1:1/v2.1/");

        HashMap<String, String> data = incomingPush(sent, 1);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        File pdf = new File(FaxStorage.getInstance(context).getFaxInfoByFaxId("" + sent.id).path);
        // The record is still stored while the service is unreachable, with a path that the failed
        // download never filled.
        assertFalse(pdf.exists());

        open();
        // Binding row 0 with its file missing makes main start a downloadfile service, which
        // nextDownload then retrieves.
        row(receive.binding.itemList, 0);
        // The service is built from that intent by hand, and startCommand runs it with startId 1.
        // Its downloadExecutor is a ThreadPoolExecutor whose completed-task count shows when each
        // attempt has ended.
        ServiceController<FileService> service = Robolectric.buildService(FileService.class, nextDownload()).create().startCommand(0, 1);
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) service.get().downloadExecutor;
        TestSupport.waitFor(() -> downloads.getCompletedTaskCount() == 1, 10000);
        // The attempt completes but fails, since the URL still points at port 1.
        assertFalse(pdf.exists());

        System.setProperty("tornerix.phaxio.url", online);
        receive.adapter.notifyItemChanged(0);
        row(receive.binding.itemList, 0);
        // Rebinding row 0 with the real URL restored queues a second download, which is sent to
        // the same service instance with startId 2.
        service.withIntent(nextDownload()).startCommand(0, 2);
        // Waiting for completed tasks to equal total tasks covers both the failed and the new
        // attempt.
        TestSupport.waitFor(() -> downloads.getCompletedTaskCount() == downloads.getTaskCount(), 10000);
        assertTrue(pdf.exists());
    }

    @Test
    public void newTokenRegistersThePushEndpointAndAStatusPushUpdatesTheSentFax() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Preferences prefs = Preferences.getInstance(service);
        service.onNewToken("token-1");
        // onNewToken stores the token and registers an endpoint off the calling thread. This polls
        // for up to about five seconds until getEndpoint is no longer empty.
        for (int i = 0; i < 100 && prefs.getEndpoint().equals(""); i++) {
            Thread.sleep(50);
        }
        assertEquals("token-1", prefs.prefs.getString("token", ""));
        assertFalse(prefs.getEndpoint().equals(""));

        FaxRecord record = new FaxRecord();
        record.uuid = "s1";
        record.faxId = "41";
        record.status = 2;
        record.userID = "u1";
        // Seeds a sent fax with faxId 41 and status 2; the push below finds it through oldfaxid.
        FaxStorage.getInstance(service).insertFaxInfo(record, false);
        HashMap<String, String> data = new HashMap<>();
        data.put("alert", "Your fax was sent");
        data.put("oldfaxid", "41");
        data.put("newfaxid", "42");
        service.onMessageReceived(new RemoteMessage(data));
        FaxRecord updated = FaxStorage.getInstance(service).getFaxInfoByUuid("s1");
        assertEquals(4, updated.status);
        // The push moves the record found by its old id 41 to faxId 42 and status 4, keeping the
        // same uuid.
        assertEquals("42", updated.faxId);
    }
}
