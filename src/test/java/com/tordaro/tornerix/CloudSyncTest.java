/*
 * Drives the app's cloud account flows end to end in Robolectric: sign-up, sign-in that pulls an
 * existing cloud user with its credits and faxes, background upload of a pending credit, the
 * periodic sync that reads a special settings row, a resend push for a fax without a file, and a
 * status sync that checks sending faxes against a local fax server. Each test seeds rows straight
 * into DynamoDB through DynamoDBMapper, runs one piece of app code, then checks local FaxStorage
 * and Preferences, or queries the cloud table back. The shared fields are rebuilt before every
 * test on a fresh temporary folder.
 */
package com.tordaro.tornerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.google.firebase.messaging.RemoteMessage;
import com.tordaro.push.MyFirebaseMessagingService;
import com.tordaro.tornerix.beans.CreditTable;
import com.tordaro.tornerix.beans.FaxTable;
import com.tordaro.tornerix.beans.UserTable;
import com.phaxio.Phaxio;
import com.tordaro.tornerix.service.SyncService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import server.FaxServer;

import app.cloudsync.CloudSyncManager;
import app.cloudsync.DynamoClientProvider;
import app.database.FaxDatabaseHelper;
import app.database.FaxStorage;
import app.fax.CreditRecord;
import app.fax.FaxRecord;
import app.fax.PurchaseRecord;
import app.ui2.Preferences;

/** Sign-up and sign-in, uploads, the periodic sync and the special settings, against the DynamoDB stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so cloud files and fax
     * files never carry over between tests.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    Application app;
    Preferences prefs;
    FaxStorage storage;
    AmazonDynamoDBClient cloud;

    @Before
    public void setUp() throws Exception {
        // The property is set before the client is built, so the client built below sees this
        // test's own folder rather than one left over from an earlier test.
        System.setProperty("tornerix.aws.dir", folder.newFolder("aws").getPath());
        app = RuntimeEnvironment.getApplication();
        prefs = Preferences.getInstance(app);
        storage = FaxStorage.getInstance(app);
        // Tests seed and read the cloud through this same client, so rows saved with a mapper over
        // it are the rows the app code reads.
        cloud = new DynamoClientProvider(app).getClient();
    }


    /**
     * Looks users up by email through the userEmail-index secondary index with an equality
     * condition and turns the raw items into UserTable objects; an email with no row gives an
     * empty list, and a duplicate sign-up would show up as a size above one.
     */
    List<UserTable> cloudUsers(String email) {
        QueryRequest request = new QueryRequest().withTableName("TorneRixUser").withIndexName("userEmail-index");
        request.addKeyConditionsEntry("userEmail", new Condition().withComparisonOperator(ComparisonOperator.EQ)
                .withAttributeValueList(new AttributeValue().withS(email)));
        return new DynamoDBMapper(cloud).marshallIntoObjects(UserTable.class, cloud.query(request).getItems());
    }

    @Test
    public void signUpCreatesTheUserLocallyAndInTheCloud() throws Exception {
        // After sign-up, the new user must exist in both places and share one id: a non-empty id
        // in prefs, a local row with that email, and exactly one cloud row carrying the same id.
        TestSupport.signUp(app, "new@user.test");
        String userId = prefs.getUserId();
        assertFalse(userId.isEmpty());
        assertEquals("new@user.test", storage.getUserByUserId(userId).userEmail);
        List<UserTable> users = cloudUsers("new@user.test");
        assertEquals(1, users.size());
        assertEquals(userId, users.get(0).getUserID());
    }

    @Test
    public void signInLoadsTheKnownUserWithCreditsAndFaxes() throws Exception {
        // The user, one credit and one sent fax are saved to the cloud first, all under the same
        // userID, so signing in with that email has to find and adopt the existing account instead
        // of creating a new one.
        DynamoDBMapper mapper = new DynamoDBMapper(cloud);
        UserTable user = new UserTable();
        user.setUserID("u-1");
        user.setUserEmail("known@user.test");
        user.setCreateAt("20260101000000000");
        user.setUpdateAt("20260101000000000");
        user.setPlatform("google");
        user.setFaxNumber("+1 4155550100");
        user.setRec_purchaseToken("number-token");
        mapper.save(user);
        CreditTable credit = new CreditTable();
        credit.setCreditID("c-1");
        credit.setUserID("u-1");
        credit.setCredits(30);
        // type and the credits amount are copied to the local credit row; the test then checks
        // only the amount.
        credit.setType(3);
        credit.setCreateAt("20260102000000000");
        credit.setUpdateAt("20260102000000000");
        mapper.save(credit);
        FaxTable fax = new FaxTable();
        fax.setUUID("f-1");
        fax.setUserID("u-1");
        fax.setFaxId("1001");
        // Status 4 is the value the history tests count under the Sent tab.
        fax.setStatus(4);
        fax.setToNumber("2125550100");
        fax.setCreateAt("20260103000000000");
        fax.setUpdateAt("20260103000000000");
        mapper.save(fax);

        // The same sign-up helper is used; with a known email, the asserts below show it takes the
        // existing cloud id and downloads the user's fax number, credits and faxes.
        TestSupport.signUp(app, "known@user.test");
        assertEquals("u-1", prefs.getUserId());
        PurchaseRecord local = storage.getUserByUserId("u-1");
        assertEquals("+1 4155550100", local.faxNumber);
        List<CreditRecord> credits = storage.getCreditsByUser("u-1");
        assertEquals(1, credits.size());
        assertEquals(30, credits.get(0).credits);
        FaxRecord sent = storage.getFaxInfoByUuid("f-1");
        assertNotNull(sent);
        assertEquals("2125550100", sent.toNumber);
        // The cloud user carries a fax number and a purchase token, and after sign-in the
        // show-number preference must read 1.
        assertEquals(1, prefs.getShowNumber());
    }

    @Test
    public void uploadSavesTheCreditAndClearsItsSyncMark() throws Exception {
        CreditRecord credit = new CreditRecord();
        credit.creditID = "c-up";
        credit.userID = "u-up";
        credit.credits = 10;
        credit.type = 5;
        // syncStatus 1 marks the credit as not yet uploaded; passing true to insertCredits lets
        // the storage start the upload itself.
        credit.syncStatus = 1;
        credit.createAt = "20260104000000000";
        storage.insertCredits(credit, true);
        // The upload runs in the background, so the test polls for up to 10 seconds until the
        // stored row's mark drops to 0, and only then reads the cloud.
        TestSupport.waitFor(() -> storage.getCreditsByUser("u-up").get(0).syncStatus == 0, 10000);
        // creditID is queried as the key of the credit table, so exactly the uploaded row comes
        // back, and its credit amount must match the 10 set locally.
        QueryRequest request = new QueryRequest().withTableName("TorneRixCredit");
        request.addKeyConditionsEntry("creditID", new Condition().withComparisonOperator(ComparisonOperator.EQ)
                .withAttributeValueList(new AttributeValue().withS("c-up")));
        assertEquals(10, new DynamoDBMapper(cloud).marshallIntoObjects(CreditTable.class, cloud.query(request).getItems()).get(0).getCredits());
    }

    @Test
    public void periodicSyncAppliesTheSpecialSettings() throws Exception {
        UserTable special = new UserTable();
        // This fixed user id is the row the periodic sync reads its special settings from; the
        // email field carries the special key string that is later copied into prefs unchanged.
        special.setUserID("userID5");
        special.setUserEmail("c3BlY2lhbA==:a2V5");
        special.setCreateAt("20260307093000000");
        // The updateAt value is what the sync records as its last special sync, which is how the
        // wait below knows the row was applied.
        special.setUpdateAt("20260301000000000");
        special.setHasgetfree(3);
        new DynamoDBMapper(cloud).save(special);

        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // onStart is called by hand with a null intent, since the service built by Robolectric is
        // not started by the framework.
        service.onStart(null, 0);
        // Waits for both the recorded stamp and syncPending, so the asserts run only after the
        // special row has been read and stored, then destroys the service so its background work
        // stops.
        TestSupport.waitFor(() -> "20260301000000000".equals(prefs.getLastSyncSpecial()) && service.syncPending, 10000);
        service.onDestroy();
        // Only hasgetfree is set on the saved row; the page, video-credit and video limits are not
        // on the row and are checked against the values the sync is expected to leave in prefs.
        assertEquals(3, prefs.getHasGetFree());
        assertEquals(30, prefs.getMaxPages());
        assertEquals(3, prefs.getWatchVideoCredits());
        assertEquals(7, prefs.getMaxVideo());
        assertEquals("c3BlY2lhbA==:a2V5", prefs.getSpecialKey());
    }

    @Test
    public void aResendPushForASignedInFaxWithNoFileLeavesThePushServiceRunning() throws Exception {
        DynamoDBMapper mapper = new DynamoDBMapper(cloud);
        UserTable user = new UserTable();
        user.setUserID("u-2");
        user.setUserEmail("resend@user.test");
        user.setCreateAt("20260101000000000");
        user.setUpdateAt("20260101000000000");
        user.setPlatform("google");
        mapper.save(user);
        FaxTable fax = new FaxTable();
        fax.setUUID("f-2");
        fax.setUserID("u-2");
        fax.setFaxId("2002");
        // Status 2 is the failed state, and the record has no path, so there is no file for a
        // resend to use.
        fax.setStatus(2);
        fax.setToNumber("2125550100");
        fax.setCreateAt("20260103000000000");
        fax.setUpdateAt("20260103000000000");
        mapper.save(fax);
        TestSupport.signUp(app, "resend@user.test");

        HashMap<String, String> data = new HashMap<>();
        // The push payload names the fax by its fax id under changekey, the way the messaging
        // service receives it.
        data.put("changekey", "2002");
        // onMessageReceived must return without throwing; the asserts then show that the local
        // record keeps its failed status and its fax id.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        assertEquals(2, storage.getFaxInfoByUuid("f-2").status);
        assertEquals("2002", storage.getFaxInfoByUuid("f-2").faxId);
    }

    /**
     * Sends one PDF to one number through the Phaxio client, which posts to whatever server the
     * tornerix.phaxio.url property names, then stores a matching local record in the sending state
     * (status 1) with cost 10 for user u-send; the server's numeric id is kept as a string in
     * faxId.
     */
    FaxRecord sendingFax(Phaxio client, String number, File pdf, String uuid) {
        HashMap<String, Object> data = new HashMap<>();
        ArrayList<String> to = new ArrayList<>();
        to.add(number);
        ArrayList<File> files = new ArrayList<>();
        files.add(pdf);
        // The keys end in [] because the client sends them as array form fields, one entry per
        // list element.
        data.put("to[]", to);
        data.put("file[]", files);
        FaxRecord record = new FaxRecord();
        record.faxId = "" + client.fax.create(data).id;
        record.uuid = uuid;
        record.userID = "u-send";
        record.status = 1;
        record.pages = 1;
        record.cost = 10;
        record.toNumber = number;
        record.updateAt = "20260105000000000";
        record.createAt = "20260105000000000";
        // false is passed here, as in the other tests that store fax records they build
        // themselves.
        storage.insertFaxInfo(record, false);
        return record;
    }

    @Test
    public void statusSyncMovesSendingFaxesToSentOrFailedAndRefunds() throws Exception {
        FaxServer server = new FaxServer(folder.newFolder("faxes"));
        // Port 0 lets the OS pick a free port, which start returns; the client URL is then pointed
        // at it so both sends and status checks reach this server.
        int port = server.start(0);
        System.setProperty("tornerix.phaxio.url", "http://127.0.0.1:" + port + "/v2.1/");
        try {
            File pdf = folder.newFile("page.pdf");
            // PDFBox writes a real one-page PDF, since the server is sent an actual file.
            try (org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
                doc.addPage(new org.apache.pdfbox.pdmodel.PDPage());
                doc.save(pdf);
            }
            Phaxio client = new Phaxio("key", "secret");
            sendingFax(client, "+1 2125550100", pdf, "ok-1");
            // The second number is too short to be a valid destination, which gives one fax the
            // server fails while the first succeeds.
            sendingFax(client, "+1 0000000", pdf, "bad-1");

            // One status pass over the user's sending faxes, run directly rather than through the
            // service, with the given time as its update stamp.
            new CloudSyncManager(app, new DynamoClientProvider(app)).updateSendingFaxes("u-send", "20260105000100000");

            assertEquals(4, storage.getFaxInfoByUuid("ok-1").status);
            FaxRecord failed = storage.getFaxInfoByUuid("bad-1");
            // The failed fax goes to status 2, and a refund credit is written under the id faxId
            // plus "return", with credits equal to the fax's cost of 10; get(0) assumes the refund
            // is the first credit listed for the signed-in user.
            assertEquals(2, failed.status);
            CreditRecord refund = storage.getCreditsByUser(prefs.getUserId()).get(0);
            assertEquals(failed.faxId + "return", refund.creditID);
            assertEquals(10, refund.credits);
        } finally {
            // Stopping the server and setting the URL back in finally keeps later tests in the
            // same JVM from calling a server that is no longer running, even when an assert above
            // fails.
            server.stop();
            System.setProperty("tornerix.phaxio.url", "http://127.0.0.1:8090/v2.1/");
        }
    }
}
