/*
 * Drives the send tab of MainActivity under Robolectric: adding pages, filling the form, choosing
 * an account, getting or spending credits, and sending faxes. Faxes go through the local FaxServer
 * or through a scripted HttpServer that returns fixed status codes. One local BackendServer
 * answers both the time and the backend URLs. setUp points the app at these servers through system
 * properties and a temporary AWS folder before any activity exists. Helpers are used in order:
 * start waits for the server day, signIn adds two pages and completes sign-in, bought inserts
 * store credits, and sendAndWait sends and returns the single stored row with status 1.
 */
package com.tordaro.tornerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;
import com.tordaro.tornerix.activity.BuyActivity;
import com.tordaro.tornerix.activity.MainActivity;
import com.tordaro.tornerix.activity.MyApplication;
import com.tordaro.tornerix.activity.PreviewActivity;
import com.tordaro.tornerix.activity.Signature_MergeActivity;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import app.cloudsync.FaxSyncManager;
import app.cloudsync.SyncAction;
import app.database.FaxDatabaseHelper;
import app.database.FaxStorage;
import app.fax.CreditRecord;
import app.fax.FaxRecord;
import app.fax.PdfState;
import app.fax.PurchaseRecord;
import app.fax.receive.HistoryFragment;
import app.fax.receive.SendFaxFragment;
import app.fax.receive.SettingsFragment;
import app.ui2.PhaxioClient;
import app.ui2.Preferences;
import server.BackendServer;
import server.FaxServer;

/** The send tab, part 2: sign-in, credits, check-in and sending through the replacement fax service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendFaxTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    FaxServer faxServer;
    BackendServer backend;
    Preferences prefs;
    FaxStorage storage;
    /**
     * Only created by scriptedService, hence the null check in tearDown.
     */
    HttpServer scripted;
    /**
     * Counts requests to the scripted service; it picks the next scripted answer and lets tests
     * assert how many attempts were made.
     */
    AtomicInteger posts = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Keeps the app's AWS files in a per-test folder that TemporaryFolder deletes after the
        // test.
        System.setProperty("tornerix.aws.dir", folder.newFolder("aws").getPath());
        faxServer = new FaxServer(folder.newFolder("faxes"));
        System.setProperty("tornerix.phaxio.url", "http://127.0.0.1:" + faxServer.start(0) + "/v2.1/");
        backend = new BackendServer();
        int port = backend.start(0);
        System.setProperty("tornerix.time.url", "http://127.0.0.1:" + port + "/");
        // The time and backend URLs share one server, so stopping backend in a test removes both
        // at once.
        System.setProperty("tornerix.backend.url", "http://127.0.0.1:" + port + "/");
        prefs = Preferences.getInstance(RuntimeEnvironment.getApplication());
        storage = FaxStorage.getInstance(RuntimeEnvironment.getApplication());
        new File("target/screens").mkdirs();
    }

    @After
    public void tearDown() {
        faxServer.stop();
        backend.stop();
        if (scripted != null)
            scripted.stop(0);
        // Puts the URLs back to fixed local ports instead of leaving this test's ports, which now
        // belong to stopped servers.
        System.setProperty("tornerix.phaxio.url", "http://127.0.0.1:8090/v2.1/");
        System.setProperty("tornerix.time.url", "http://127.0.0.1:8091/");
        System.setProperty("tornerix.backend.url", "http://127.0.0.1:8091/");
    }


    /**
     * Returns only after the send tab has a checkinDay, so later check-in and store steps can
     * compare against the server day.
     */
    MainActivity start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // DateSyncTask asks the time server for the day once the send tab is built.
        TestSupport.waitFor(() -> send(main).checkinDay != null, 10000);
        return main;
    }

    /**
     * The send tab is fragment 0 of MainActivity.
     */
    static SendFaxFragment send(MainActivity main) {
        return (SendFaxFragment) main.fragments.get(0);
    }

    /**
     * Writes a solid-colour JPEG of the given size into the app's external files dir. The sizes
     * differ between source and edited pages so the PDF check can tell which was used.
     */
    File jpeg(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(180, 200, 230));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Pages as the image editor (MultiImagesActivity) returns them: the source in filePath, the edited file in imagePath. */
    void editedPages(MainActivity main, int count) throws Exception {
        ArrayList<PdfState> pages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PdfState page = new PdfState();
            page.filePath = jpeg("source" + i + ".jpg", 200, 260).getPath();
            page.imagePath = jpeg("edited" + i + ".jpg", 300, 120).getPath();
            pages.add(page);
        }
        // The send tab takes new pages from the local addphoto broadcast with a newpages extra.
        // LocalBroadcastManager delivers through the main looper, so idling it ensures delivery
        // before returning.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("addphoto").putExtra("newpages", pages));
        ShadowLooper.idleMainLooper();
    }

    /** Fills the form, presses Send without an account and signs in through the account chooser. */
    void signIn(MainActivity main, String email, String number) throws Exception {
        SendFaxFragment send = send(main);
        editedPages(main, 2);
        send.binding.phoneNumberInput.setText(number);
        assertTrue(send.binding.sendLayout.isEnabled());
        send.binding.sendLayout.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // Requests started from a fragment carry extra bits above the low 16 of the request code,
        // so only the low 16 bits are compared with 7.
        assertEquals(7, chooser.requestCode & 0xffff);
        assertEquals("android.accounts.ChooseTypeAndAccountActivity", chooser.intent.getComponent().getClassName());
        // The chooser is answered with only an account name. Sign-up then runs in the background,
        // so the wait ends once a user id is stored and the progress dialog has closed.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
        TestSupport.waitFor(() -> !prefs.getUserId().isEmpty() && !send.progressDialog.isShowing(), 10000);
    }

    String creditText(SendFaxFragment send) {
        // The credit count lives in the custom action view of the credits menu item, not in a
        // fragment field.
        return ((TextView) send.binding.toolbar.getMenu().findItem(R.id.menu_credits).getActionView().findViewById(R.id.credit_tv)).getText().toString();
    }

    /** Credits bought in the store, as the billing flow records them (type 2). */
    void bought(MainActivity main, int credits) {
        CreditRecord record = new CreditRecord();
        record.creditID = "bought-1";
        record.userID = prefs.getUserId();
        record.credits = credits;
        record.type = 2;
        record.createAt = "20260101000000000";
        storage.insertCredits(record, false);
        // Reloads the total from storage so the inserted row shows in credits and the menu text.
        send(main).refreshCredits();
    }

    FaxRecord sendAndWait(MainActivity main) throws Exception {
        send(main).binding.sendLayout.performClick();
        // A successful send switches the app to tab 1. Exactly one status-1 row must then exist
        // for the user, which also guards against a double send.
        TestSupport.waitFor(() -> main.currentTab == 1, 10000);
        List<FaxRecord> rows = storage.getFaxInfosByStatus(1, prefs.getUserId());
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void sendingWithoutAnAccountAsksForOneAndSignsUp() throws Exception {
        MainActivity main = start();
        signIn(main, "ann@mail.test", "2125550100");
        assertEquals("ann@mail.test", storage.getUserByUserId(prefs.getUserId()).userEmail);
        // A new account starts with zero credits and with the check-in item visible.
        assertEquals("0", creditText(send(main)));
        assertTrue(send(main).binding.toolbar.getMenu().findItem(R.id.menu_checkin).isVisible());
    }

    @Test
    public void theSettingsTabShowsTheAccountSignedInOnTheSendTab() throws Exception {
        MainActivity main = start();
        main.binding.navigation.setSelectedItemId(R.id.navigation_settings);
        SettingsFragment settings = (SettingsFragment) main.fragments.get(3);
        assertEquals(main.getString(R.string.accountsign), settings.binding.accountText.getText().toString());
        main.binding.navigation.setSelectedItemId(R.id.navigation_send);
        signIn(main, "row@mail.test", "2125550100");
        main.binding.navigation.setSelectedItemId(R.id.navigation_settings);
        // settings was fetched before sign-in, so this shows the same fragment updates when its
        // tab is selected again, not only when it is first built.
        assertEquals("row@mail.test", settings.binding.accountText.getText().toString());
    }

    @Test
    public void freeCreditsAreGivenOnce() throws Exception {
        MainActivity main = start();
        SendFaxFragment send = send(main);
        // The free-credit panel shows signed out (it leads to sign-in) and signed in until claimed.
        assertEquals(View.VISIBLE, send.binding.freeLayout.getVisibility());
        signIn(main, "free@mail.test", "2125550100");
        assertEquals(View.VISIBLE, send.binding.freeLayout.getVisibility());
        send.binding.freeLayout.performClick();
        assertEquals(View.GONE, send.binding.freeLayout.getVisibility());
        assertEquals("10", creditText(send));
        // Claiming sets hasGetFree to 1 on the user row; the second click below must add nothing.
        assertEquals(1, storage.getUserByUserId(prefs.getUserId()).hasGetFree);
        send.binding.freeLayout.performClick();
        assertEquals(10, send.credits);
        // The panel is gone after the first claim, so clicking it again leaves credits at 10 with
        // a single credit row.
        assertEquals(1, storage.getCreditsByUser(prefs.getUserId()).size());
    }

    @Test
    public void checkInGivesOneCreditADayByTheServersDate() throws Exception {
        MainActivity main = start();
        signIn(main, "daily@mail.test", "2125550100");
        SendFaxFragment send = send(main);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        // checkinDay is the server's day as a UTC yyyyMMdd string, compared here with the test
        // machine's clock in UTC.
        assertEquals(day.format(System.currentTimeMillis()), send.checkinDay);
        send.binding.toolbar.getMenu().performIdentifierAction(R.id.menu_checkin, 0);
        TestSupport.waitFor(() -> send.credits == 1 && !send.progressDialog.isShowing(), 10000);
        // The check-in day is stored as the user's checkTime, and that stored value stops a second
        // check-in on the same day.
        assertEquals(send.checkinDay, storage.getUserByUserId(prefs.getUserId()).checkTime);
        send.binding.toolbar.getMenu().performIdentifierAction(R.id.menu_checkin, 0);
        TestSupport.waitFor(() -> !send.progressDialog.isShowing(), 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.hascheckin), shadowOf(dialog).getMessage().toString());
        send.refreshCredits();
        // The repeated check-in shows hascheckin and adds nothing; reloading from storage still
        // gives 1.
        assertEquals(1, send.credits);
    }

    @Test
    public void checkInWithoutTheTimeServerFails() throws Exception {
        MainActivity main = start();
        signIn(main, "offline@mail.test", "2125550100");
        SendFaxFragment send = send(main);
        backend.stop();
        // Stopping backend removes the time server, and clearing checkinDay makes check-in ask it
        // again. The failure shows checkinerror and stores no credit.
        send.checkinDay = null;
        send.binding.toolbar.getMenu().performIdentifierAction(R.id.menu_checkin, 0);
        TestSupport.waitFor(() -> !send.progressDialog.isShowing(), 10000);
        assertEquals(main.getString(R.string.checkinerror), ShadowToast.getTextOfLatestToast());
        assertEquals(0, storage.getCreditsByUser(prefs.getUserId()).size());
    }

    @Test
    public void tooFewCreditsLeadToTheStore() throws Exception {
        MainActivity main = start();
        signIn(main, "poor@mail.test", "2125550100");
        send(main).binding.sendLayout.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), store.getComponent().getClassName());
        // With zero credits and two pages, sending opens BuyActivity, passing the page count and
        // the server day as nowtime, along with the noenoughcredits toast.
        assertEquals(2, store.getIntExtra("pages", 0));
        assertEquals(send(main).checkinDay, store.getStringExtra("nowtime"));
        assertEquals(main.getString(R.string.noenoughcredits), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendingWithTheAccountRowMissingDoesNothing() throws Exception {
        // The stored user id has no matching user row; the send below must then store no fax.
        prefs.prefs.edit().putString("userID", "gone").commit();
        MainActivity main = start();
        editedPages(main, 1);
        send(main).binding.phoneNumberInput.setText("2125550100");
        send(main).binding.sendLayout.performClick();
        assertTrue(storage.getFaxInfosByStatus(1, "gone").isEmpty());
    }

    @Test
    public void sendingShowsTheSendingTabAndChargesThePages() throws Exception {
        MainActivity main = start();
        signIn(main, "send@mail.test", "2125550100");
        bought(main, 100);
        StartApp.save(main, new File("target/screens/send-before.png"));
        FaxRecord fax = sendAndWait(main);
        StartApp.save(main, new File("target/screens/send-after.png"));
        assertEquals(0, ((HistoryFragment) main.fragments.get(1)).currentTab);
        assertEquals(2, fax.pages);
        assertEquals(0, fax.type);
        // With 100 credits, two pages charge 20, stored as a type 1 row, leaving 80: ten credits
        // per page here.
        assertEquals("80", creditText(send(main)));
        CreditRecord spent = storage.getCreditsByUser(prefs.getUserId()).stream().filter(c -> c.type == 1).findFirst().get();
        assertEquals(20, spent.credits);
        // The page list is cleared once the fax is queued.
        assertEquals(0, send(main).pages.size());
        // The sent PDF holds the edited pages (300 x 120), not the sources.
        try (PDDocument pdf = PDDocument.load(new File(fax.path))) {
            assertEquals(2, pdf.getNumberOfPages());
            // Page 1's first XObject is its image. Width 300 matches the edited JPEG, whereas the
            // source would be 200.
            COSName name = pdf.getPage(1).getResources().getXObjectNames().iterator().next();
            assertEquals(300, ((PDImageXObject) pdf.getPage(1).getResources().getXObject(name)).getWidth());
        }
        // The send is reported to the backend in the background, with the fax id and user id,
        // hence the wait.
        TestSupport.waitFor(() -> backend.faxReports().size() == 1, 10000);
        assertEquals(fax.faxId, backend.faxReports().get(0).get("faxid"));
        assertEquals(prefs.getUserId(), backend.faxReports().get(0).get("userid"));
    }

    @Test
    public void aRefusedNumberFailsAfterTheStatusSync() throws Exception {
        MainActivity main = start();
        // Relies on FaxServer refusing this number. The send itself still lands in status 1, and
        // the refusal shows only after a status sync.
        signIn(main, "refused@mail.test", "0000000");
        bought(main, 100);
        FaxRecord fax = sendAndWait(main);
        FaxSyncManager sync = new FaxSyncManager(main);
        boolean[] done = {false};
        // The sync reports completion through callback; a one-element array lets the lambda set a
        // flag that the wait can read.
        sync.callback = () -> done[0] = true;
        sync.userId = prefs.getUserId();
        sync.runSyncTaskOnThreadPool(SyncAction.SYNCDATA);
        TestSupport.waitFor(() -> done[0], 10000);
        FaxRecord failed = storage.getFaxInfoByUuid(fax.uuid);
        assertEquals(2, failed.status);
        assertNotNull(failed.error);
        // The open history shows the new state as soon as the sync reports it.
        HistoryFragment history = (HistoryFragment) main.fragments.get(1);
        assertEquals("Sending(0)", ((TextView) history.binding.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.textview)).getText().toString());
        // The history tab labels carry per-state counts: the fax has moved from Sending to Failed.
        assertEquals("Failed(1)", ((TextView) history.binding.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.textview)).getText().toString());
        send(main).refreshCredits();
        // The 20 credits charged for the failed fax are returned, bringing the total back to 100.
        assertEquals(100, send(main).credits);
    }

    /** A fax service giving the scripted answers ("401 {json}") in turn, the last one from then on. */
    void scriptedService(String... answers) throws Exception {
        scripted = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        scripted.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            // The request counter picks the answer, capped at the last one. With a 401 then a 200,
            // request 0 gets the 401, and request 1 and every later request get the 200.
            String answer = answers[Math.min(posts.getAndIncrement(), answers.length - 1)];
            // Each answer is a three-digit status code, a space, then the JSON body, so
            // substring(0, 3) is the code and substring(4) is the body.
            byte[] body = answer.substring(4).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(Integer.parseInt(answer.substring(0, 3)), body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        scripted.start();
        // Replaces the URL set in setUp, so the app's fax calls now reach this server instead of
        // FaxServer.
        System.setProperty("tornerix.phaxio.url", "http://127.0.0.1:" + scripted.getAddress().getPort() + "/v2.1/");
    }

    @Test
    public void anAuthenticationFailureSwitchesToTheDefaultClient() throws Exception {
        scriptedService("401 {\"success\":false,\"message\":\"Invalid API credentials\"}", "200 {\"success\":true,\"data\":{\"id\":4242}}");
        MainActivity main = start();
        signIn(main, "key@mail.test", "2125550100");
        bought(main, 100);
        FaxRecord fax = sendAndWait(main);
        // The 401 is followed by exactly one retry, which gets id 4242. The stored fax keeps that
        // id with type 1, whereas the plain send above stores type 0.
        assertEquals(2, posts.get());
        assertEquals("4242", fax.faxId);
        assertEquals(1, fax.type);
    }

    @Test
    public void aRateLimitIsTriedThreeTimesThenTheFaxFails() throws Exception {
        scriptedService("429 {\"success\":false,\"message\":\"Rate limit exceeded\"}");
        MainActivity main = start();
        signIn(main, "busy@mail.test", "2125550100");
        bought(main, 100);
        send(main).binding.sendLayout.performClick();
        TestSupport.waitFor(() -> main.currentTab == 1, 10000);
        // Every answer is 429: three attempts are made, then the history opens on sub-tab 1 with
        // the status-2 row holding the rate-limit message. No credits are charged.
        assertEquals(3, posts.get());
        assertEquals(1, ((HistoryFragment) main.fragments.get(1)).currentTab);
        FaxRecord failed = storage.getFaxInfosByStatus(2, prefs.getUserId()).get(0);
        assertTrue(failed.error.contains("Rate"));
        assertEquals(100, send(main).credits);
    }

    @Test
    public void aSubscriptionSendOverThePageLimitShowsTheLimitDialog() throws Exception {
        MainActivity main = start();
        signIn(main, "subs@mail.test", "2125550100");
        PurchaseRecord user = storage.getUserByUserId(prefs.getUserId());
        user.senSubId = "fax.subscription";
        user.senIsRelease = 0;
        storage.updateUser(user, false);
        // A sending-subscription id with senIsRelease 0, together with maxpages 1, makes the
        // two-page send exceed the limit. The limited dialog is shown and no fax is stored.
        prefs.prefs.edit().putInt("maxpages", 1).commit();
        send(main).binding.sendLayout.performClick();
        assertEquals(main.getString(R.string.limited), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(storage.getFaxInfosByStatus(1, prefs.getUserId()).isEmpty());
    }

    /**
     * Overwrites file with a new blank two-page PDF of the given size; the preview test calls it
     * twice to change the page size in place.
     */
    static void twoPages(File file, PDRectangle size) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(size));
            doc.addPage(new PDPage(size));
            doc.save(file);
        }
    }

    @Test
    public void thePreviewOpensTheSignatureEditorAndShowsTheEditedPage() throws Exception {
        MainActivity main = start();
        SendFaxFragment send = send(main);
        File pdf = new File(main.getExternalFilesDir(null), "two.pdf");
        twoPages(pdf, PDRectangle.LETTER);
        send.importPdf(pdf.getPath(), 0);
        // The application then holds the same page list that PreviewActivity reads, and the
        // preview opens at position 1.
        MyApplication.getApplication(main).setPageItems(send.pages);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, new Intent(main, PreviewActivity.class).putExtra("position", 1)).setup().get();
        assertTrue(preview.binding.toolbar.getMenu().findItem(R.id.menu_addtext).isVisible());
        preview.binding.toolbar.getMenu().performIdentifierAction(R.id.menu_signature, 0);
        ShadowActivity.IntentForResult editor = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(Signature_MergeActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(pdf.getPath(), editor.intent.getStringExtra("filepath"));
        assertEquals(0, editor.intent.getIntExtra("filetype", -1));
        // The signature editor gets the PDF path, filetype 0 and the zero-based pageindex 1.
        assertEquals(1, editor.intent.getIntExtra("pageindex", -1));
        // The editor rewrites the page's PDF in place and returns its path.
        twoPages(pdf, PDRectangle.A4);
        shadowOf(preview).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("path", pdf.getPath()));
        TestSupport.waitFor(() -> {
            // The pager creates pages only during layout, so each poll measures and lays it out
            // first. OR-ing EXACTLY into 1080 is valid because the mode occupies bits above the
            // size.
            preview.binding.viewPager.measure(1080 | View.MeasureSpec.EXACTLY, 1600 | View.MeasureSpec.EXACTLY);
            preview.binding.viewPager.layout(0, 0, 1080, 1600);
            View shown = preview.binding.viewPager.findViewWithTag(1);
            return shown != null && ((ImageView) shown.findViewById(R.id.imageview)).getDrawable() != null;
        }, 10000);
        StartApp.save(preview, new File("target/screens/preview-editors.png"));
        PdfState page = send.pages.get(1);
        // 595 points is the A4 width, not the 612 of LETTER, so the page was reloaded from the
        // rewritten file.
        assertEquals(595, page.pdfiumCore.getPageWidthPoint(page.pdfDocument, 1));
        assertEquals(1, preview.binding.viewPager.getCurrentItem());
    }
}
