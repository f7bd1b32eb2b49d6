/*
 * Keeps a user's faxes, credits and account row in step between the local FaxStorage database and
 * DynamoDB tables, and follows up on faxes still at status 1 through the Phaxio clients. syncAll
 * runs every step under one class-wide lock: it polls those faxes, reads remote settings, ensures
 * a push endpoint, pulls the user row, checks subscription due dates, uploads pending user rows,
 * pulls credits and faxes newer than stored watermarks, then uploads local rows flagged syncstatus
 * 1. Fax outcomes become status changes, refund credit rows and broadcasts limited to this app
 * ("faxsuccess", "faxfailed", "datachange"). Timestamps are 17-digit UTC strings from
 * timestampFormat, compared as plain strings.
 */
package app.cloudsync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.MyApplication;
import com.tordaro.tornerix.beans.CreditTable;
import com.tordaro.tornerix.beans.FaxJobListTable;
import com.tordaro.tornerix.beans.FaxLog;
import com.tordaro.tornerix.beans.FaxTable;
import com.tordaro.tornerix.beans.UserTable;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.phaxio.exceptions.AuthenticationException;
import com.phaxio.resources.Fax;

import app.fax.CreditRecord;
import app.fax.FaxRecord;
import app.fax.PurchaseRecord;
import app.database.FaxStorage;
import app.media.FilePaths;
import app.push.SnsPushClient;
import app.ui2.PhaxioClient;
import app.ui2.Preferences;
import app.util.AppHelpers;
import app.verify.PurchaseVerifier;
import tornerix.util.TorneRixUtils;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Apart from the retry fields used by resendFax, it keeps no sync state; watermarks and settings
 * live in Preferences.
 */
public class CloudSyncManager {

    public Context context;

    public FaxStorage database;
    public Preferences prefs;
    /**
     * Supplies the AmazonDynamoDBClient; each query or save asks it for a client and builds a new
     * DynamoDBMapper around it.
     */
    public DynamoClientProvider clientProvider;
    public PhaxioClient phaxioClient;

    /**
     * Field initializers run before this body, so timestampFormat already exists when it is set to
     * UTC here, and every later format and parse uses UTC.
     */
    public CloudSyncManager(Context ct, DynamoClientProvider provider){
        context = ct;
        clientProvider = provider;
        prefs = Preferences.getInstance(context);
        database = FaxStorage.getInstance(context);
        timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        phaxioClient = PhaxioClient.getInstance(context);
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Receives SendStatus and ApiKeystatus events whose setkey value names the outcome.
     */
    public FirebaseAnalytics analytics;

    /**
     * currenttime stamps rows being uploaded and is compared with due dates and earlier updateAt
     * values, while syncTime becomes the new pull watermark once each pull finishes; both must be
     * in timestampFormat's 17-digit form for the string comparisons to hold. The lock is on the
     * class, so two managers cannot run a sync at the same time.
     */
    public void syncAll(String uid, String currenttime, String syncTime){
        synchronized(CloudSyncManager.class){
            updateSendingFaxes(uid, currenttime);
            // Reads its settings under the literal key "userID5", not under uid.
            syncSpecialSettings("userID5");
            registerPushEndpoint();
            // Runs before the upload loop below, so an endpoint it merges into the user row and
            // flags with syncStatus 1 is uploaded in this same pass.
            syncUser(uid);
            boolean hasNewRelease = checkFreeTrial(currenttime);
            // Each local user row with syncstatus 1 is uploaded with updateAt set to currenttime;
            // uploadUser clears the flag only when the save succeeds.
            ArrayList<PurchaseRecord> beans = TorneRixUtils.readUserList(database.database.query("user", null, "syncstatus = 1", null, null, null, null));
            for(int i=0;i<beans.size();i++){
                UserTable table = TorneRixUtils.toUserTable(beans.get(i));
                table.setUpdateAt(currenttime);
                uploadUser(table);
            }
            // Pulls run before the uploads; the uploads then stamp each pending local row with
            // currenttime.
            boolean creditsChanged = syncCredits(uid, syncTime);
            boolean faxesChanged = syncFaxInfo(uid, syncTime);
            uploadCredits(uid, currenttime);
            uploadFaxes(uid, currenttime);
            // One "datachange" broadcast, limited to this app's package by setPackage, tells
            // listeners to reload when a subscription side was released or either pull changed
            // rows.
            if(hasNewRelease||creditsChanged||faxesChanged){
                Intent intent = new Intent();
                intent.setAction("datachange");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Polls the fax API for each of the user's status 1 faxes and moves it on: success or partial
     * success sets status 4, failure either resends a manually cancelled type 0 fax through
     * resendFax or marks it failed, and any other status leaves the row at 1 for the next sync.
     * record.updateAt is overwritten with currenttime before the calls, and the old value is kept
     * to time how long an authentication error has lasted.
     */
    public final void updateSendingFaxes(String uid, String currenttime){
        ArrayList<FaxRecord> sendingFaxes = database.getFaxInfosByStatus(1, uid);
        for(int i=0;i<sendingFaxes.size();i++){
            FaxRecord record = sendingFaxes.get(i);
            // Saved before the overwrite below so the authentication-error path can measure the
            // gap since the previous poll.
            String previousUpdateAt = record.updateAt;
            record.updateAt = currenttime;
            try{
                // Type 1 faxes are looked up with defaultClient and all others with userClient;
                // faxId must parse as an int, otherwise the NumberFormatException reaches the
                // catch below, is ignored, and the row stays at status 1.
                Fax fax = record.type ==1? phaxioClient.defaultClient.fax.retrieve(Integer.parseInt(record.faxId)): phaxioClient.userClient.fax.retrieve(Integer.parseInt(record.faxId));
                PurchaseRecord bean = database.getUserByUserId(uid);
                if(bean!=null&&bean.platform.contains("error")){
                    fax.cancel();
                    fax.status = "success";
                }
                // Only the three status strings below are acted on; any other value keeps the row
                // at status 1 so the next call polls it again.
                switch(fax.status){
                    case "success":
                    case "partialsuccess":
                        database.updateFaxStatus(record, 4, null);
                        // hasSent goes from 0 to 1 only once, on the user's first successful fax,
                        // and is saved with updateUser.
                        PurchaseRecord rec = database.getUserByUserId(uid);
                        if(rec!=null&&rec.hasSent==0){
                            rec.hasSent = 1;
                            database.updateUser(rec, true);
                        }
                        Bundle successBundle = new Bundle();
                        successBundle.putString("setkey", "sendsuccess");
                        analytics.logEvent("SendStatus", successBundle);
                        // The number extra is toName when set, otherwise "areaCode toNumber";
                        // areaCode "44" and toNumber "123456" give "44 123456".
                        Intent intent = new Intent();
                        intent.setAction("faxsuccess");
                        if(record.toName!=null&&!record.toName.equals(""))
                            intent.putExtra("number", record.toName);
                        else
                            intent.putExtra("number", record.areaCode + " " + record.toNumber);
                        intent.setPackage(context.getPackageName());
                        context.sendBroadcast(intent);
                        break;
                    case "failure":
                        // The string resource is used when the API reports no recipients;
                        // otherwise the first recipient's error message is used.
                        String error = context.getString(R.string.failedstring);
                        if(fax.recipients!=null&&fax.recipients.size()>0)
                            error = fax.recipients.get(0).errorMessage;
                        // Only a type 0 fax with exactly this message is resent; retryCount is
                        // reset to 1 because resendFax keeps its attempt count in that shared
                        // field.
                        if(record.type ==0&&error.equals("Manually canceled by user")){
                            Bundle bundle = new Bundle();
                            bundle.putString("setkey", "hascancel");
                            analytics.logEvent("SendStatus", bundle);
                            retryCount = 1;
                            resendFax(record);
                        }
                        else{
                            Bundle bundle = new Bundle();
                            bundle.putString("setkey", "sendfailed");
                            analytics.logEvent("SendStatus", bundle);
                            markFaxFailed(record, error);
                        }
                        break;
                }
            }
            catch(Exception e){
                // Only authentication errors are handled; any other exception leaves the fax at
                // status 1 to be polled again.
                if(e instanceof AuthenticationException){
                    Bundle bundle = AppHelpers.createBundleWithString("setkey", "statuskey_error");
                    analytics.logEvent("ApiKeystatus", bundle);
                    boolean isLongTime = false;
                    try{
                        // Both values are 17-digit UTC stamps; 1000*60*20 is 1,200,000 ms, or 20
                        // minutes. If either fails to parse, isLongTime stays false and the fax
                        // keeps waiting.
                        long diff = Math.abs(timestampFormat.parse(currenttime).getTime()-timestampFormat.parse(previousUpdateAt).getTime());
                        if(diff>1000*60*20)isLongTime = true;
                    }
                    catch(Exception ex){

                    }
                    // After more than 20 minutes of authentication errors the fax gets the same
                    // treatment as markFaxFailed, with the keyinvalerror message: status 2, a
                    // refund credit when notice is 0, and a "faxfailed" broadcast.
                    if(isLongTime){
                        String error = context.getString(R.string.keyinvalerror);
                        database.updateFaxStatus(record, 2, error);
                        if(record.notice ==0){
                            CreditRecord faxCredit = new CreditRecord();
                            faxCredit.syncStatus = 1;
                            faxCredit.userID = prefs.getUserId();
                            faxCredit.createAt = timestampFormat.format(new Timestamp(System.currentTimeMillis()));
                            faxCredit.recreateAt = timestampFormat.format(new Timestamp(System.currentTimeMillis()));
                            faxCredit.credits = record.cost;
                            faxCredit.type = 2;
                            faxCredit.creditID = AppHelpers.appendTwoStrings(new StringBuilder(), record.faxId,"return");
                            faxCredit.purchaseID = "";
                            faxCredit.faxNumber = AppHelpers.newBuilderFrom("+").append(record.areaCode).append(" ").append(record.toNumber).toString();
                            database.insertCredits(faxCredit, true);
                        }
                        Intent intent = new Intent();
                        intent.setAction("faxfailed");
                        if(record.toName!=null&&!record.toName.equals(""))
                            intent.putExtra("number", record.toName);
                        else
                            intent.putExtra("number", record.areaCode + " " + record.toNumber);
                        intent.putExtra("error",error);
                        intent.putExtra("faxuuid",record.uuid);
                        intent.setPackage(context.getPackageName());
                        context.sendBroadcast(intent);
                        bundle = new Bundle();
                        bundle.putString("setkey", "statuskey_errorchange");
                        analytics.logEvent("ApiKeystatus", bundle);
                    }
                }
            }
        }
    }

    /**
     * Produces 17 digits (4+2+2+2+2+2+3), year first, so two stamps compare in time order as plain
     * strings. SimpleDateFormat keeps internal state, and this one instance serves every format
     * and parse in the class.
     */
    public SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    /**
     * Attempt counter for resendFax; it must be 1 before the first call, as updateSendingFaxes
     * sets it.
     */
    public int retryCount = 1;
    /**
     * lastError and shouldRetry carry the outcome of one resendFax attempt into the retry decision
     * at its end; as instance fields they persist between calls.
     */
    public String lastError;
    public boolean shouldRetry = false;

    /**
     * Sends the PDF at record.path again through defaultClient to "+areaCode toNumber", retrying
     * by recursion with a one-second pause. Trace from retryCount 1: a response with id 0 raises
     * it to 2 and retries, then to 3 and retries, then to 4, which stops and marks the fax failed
     * with lastError, so three attempts in all. A nonzero id makes the record status 1 and type 1,
     * so later polls use defaultClient.
     */
    public final void resendFax(FaxRecord record){
        lastError ="";
        try{
            shouldRetry = false;
            ArrayList<File> attachments = new ArrayList<File>();
            File file = new File(record.path);
            attachments.add(file);
            ArrayList<String> toNumbers = new ArrayList<String>();
            toNumbers.add("+"+record.areaCode+" "+record.toNumber);
            HashMap<String, Object> data = new HashMap<String, Object>();
            // to[] and file[] are list-valued parameters, each holding one entry here.
            data.put("to[]", toNumbers);
            data.put("file[]", attachments);
            Fax fax = phaxioClient.defaultClient.fax.create(data);
            // An id of 0 is treated as a rejected send; any other id means the fax was accepted.
            if(fax.id!=0){
                record.status = 1;
                record.faxId = ""+fax.id;
                record.type = 1;
                Bundle bundle = new Bundle();
                bundle.putString("setkey", "cancelchangesuccess");
                analytics.logEvent("SendStatus", bundle);
                // The job row is uploaded before the local row is marked pending; uploadFaxJob
                // does nothing when no push endpoint is stored.
                uploadFaxJob(record);
                database.markFaxInfoPending(record);
            }
            else{
                retryCount++;
                shouldRetry = true;
                if (fax.recipients!=null && fax.recipients.size() > 0) {
                    lastError = fax.recipients.get(0).errorMessage;
                    // The text "Phaxio" is replaced with "server" in messages passed on to the
                    // failure broadcast.
                    if(lastError.contains("Phaxio"))
                        lastError = lastError.replace("Phaxio", "server");
                }
                else {
                    lastError = context.getResources().getString(R.string.fax_service_error);
                }
                Log.v("mtest","aaaaaa 1 "+lastError);
            }
        }
        catch(Exception e){
            // Authentication errors fail the fax at once, without a retry.
            if(e instanceof AuthenticationException){
                lastError = e.getMessage();
                if(lastError != null && lastError.contains("Phaxio"))
                    lastError = lastError.replace("Phaxio", "server");
                markFaxFailed(record, lastError);
                shouldRetry = false;
                Bundle bundle = AppHelpers.createBundleWithString("setkey", "sendkey_error");
                analytics.logEvent("ApiKeystatus", bundle);
            }
            else if((lastError = e.getMessage()) != null && lastError.contains("Phaxio API")){
                lastError = lastError.replace("Phaxio API", "server");
                markFaxFailed(record, lastError);
                shouldRetry = false;
            }
            else if(lastError != null && lastError.contains("Rate")){
                retryCount++;
                shouldRetry = true;
            }
            else{
                markFaxFailed(record, lastError);
                shouldRetry = false;
            }
        }
        // shouldRetry is cleared before recursing so the nested call starts clean; once retryCount
        // passes 3, a pending retry turns into markFaxFailed instead.
        if(retryCount<=3&&shouldRetry){
            shouldRetry = false;
            try{
                // Waits one second before the next attempt; an interrupt is only printed and the
                // retry still runs.
                Thread.sleep(1000);
            }
            catch(InterruptedException ex){ex.printStackTrace();}
            resendFax(record);
        }
        else if(shouldRetry) {
            markFaxFailed(record, lastError);
        }
    }

    /**
     * Builds a FaxJobListTable row linking the fax id, "+areaCode toNumber", recipient name, type,
     * pages and user to this device's push endpoint, and hands it to a new FaxSyncManager as the
     * UPLOADFAXJOBLIST action.
     */
    public final void uploadFaxJob(FaxRecord faxInfo){
        // No row is built without a stored endpoint to link it to.
        if(prefs.getEndpoint()==null||prefs.getEndpoint().equals(""))return;
        FaxJobListTable table = new FaxJobListTable();
        table.setFaxID(faxInfo.faxId);
        table.setFaxNumber("+"+faxInfo.areaCode+" "+faxInfo.toNumber);
        table.setEndpointArn(prefs.getEndpoint());
        table.setRecipientName(faxInfo.toName);
        table.setType(faxInfo.type);
        table.setPages(faxInfo.pages);
        table.setUserID(prefs.getUserId());
        FaxSyncManager syncManager = new FaxSyncManager(context);
        syncManager.faxJobListTable = table;
        syncManager.runSyncTask(SyncAction.UPLOADFAXJOBLIST);
    }

    /**
     * Records a local credit change of type 5 with syncStatus 1, so the next uploadCredits sends
     * it. creditID is the user id followed by "change", the same on every call; createAt and
     * recreateAt are the current UTC stamp.
     */
    public  void addChangeCredits(int credits){
        CreditRecord record = new CreditRecord();
        record.syncStatus = 1;
        record.userID = prefs.getUserId();
        record.createAt = timestampFormat.format(new Timestamp(System.currentTimeMillis()));
        record.recreateAt = timestampFormat.format(new Timestamp(System.currentTimeMillis()));
        record.credits = credits;
        record.type = 5;
        record.purchaseID = "";
        record.creditID = prefs.getUserId()+"change";
        record.faxNumber = "";
        database.insertCredits(record, true);
    }

    /**
     * Sets the fax to status 2 with the given error, refunds record.cost as a type 2 credit when
     * notice is 0, and broadcasts "faxfailed" to this app with the display number, error and uuid.
     * A fax with faxId "900" and cost 3 yields a credit of 3 whose creditID appendTwoStrings
     * builds from "900" and "return".
     */
    public final void markFaxFailed(FaxRecord record, String error){
        Log.v("mtest", "bbbbbb update data "+record.status+"  "+record.updateAt);
        database.updateFaxStatus(record, 2, error);
        // notice 0 gates only the refund row; with any other value the fax is still failed and
        // broadcast, but no credit is added.
        if(record.notice==0){
            CreditRecord faxCredit = new CreditRecord();
            faxCredit.syncStatus = 1;
            faxCredit.userID = prefs.getUserId();
            faxCredit.createAt = timestampFormat.format(new Timestamp(System.currentTimeMillis()));
            faxCredit.recreateAt = timestampFormat.format(new Timestamp(System.currentTimeMillis()));
            faxCredit.credits = record.cost;
            faxCredit.type = 2;
            faxCredit.creditID = AppHelpers.appendTwoStrings(new StringBuilder(), record.faxId, "return");
            faxCredit.purchaseID = "";
            faxCredit.faxNumber = AppHelpers.newBuilderFrom("+").append(record.areaCode).append(" ").append(record.toNumber).toString();
            database.insertCredits(faxCredit, true);
        }
        Intent intent = new Intent();
        intent.setAction("faxfailed");
        if (record.toName!=null&&!record.toName.equals(""))
            intent.putExtra("number", record.toName);
        else
            intent.putExtra("number", record.areaCode + " " + record.toNumber);
        intent.putExtra("error", error);
        intent.putExtra("faxuuid",record.uuid);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Makes sure Preferences hold a Firebase Messaging token and an endpoint registered from it
     * through SnsPushClient. With no token, the token is fetched asynchronously and the endpoint
     * registered on a new thread, so this call returns before either is stored. With a token but
     * no endpoint, registration runs synchronously on the caller's thread, and with both present
     * nothing happens.
     */
    public final void registerPushEndpoint(){
        if (prefs.getToken() == null||prefs.getToken().equals("")) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<String> task) {
                    // A failed token request stores nothing, so the next call tries again.
                    if (!task.isSuccessful()) {
                        return;
                    }
                    final String token = task.getResult();
                    prefs.setToken(token);
                    // Registration makes a network call, so it runs on its own thread instead of
                    // the main thread that delivers this listener; a failure is only logged and
                    // leaves the endpoint empty for a later call.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SnsPushClient pushClient = new SnsPushClient(context, token);
                                String endpoint = pushClient.registerEndpointArn(token);
                                prefs.setEndpoint(endpoint);
                                Log.v("mtest", "aaaaa"+endpoint);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.v("mtest", "aaaaa"+e.toString());
                            }

                        }
                    });
                    thread.start();
                }
            });
        }
        else if(prefs.getEndpoint()==null||prefs.getEndpoint().equals("")){
            try {
                String token = prefs.getToken();
                SnsPushClient pushClient = new SnsPushClient(context, token);
                String endpoint = pushClient.registerEndpointArn(token);
                prefs.setEndpoint(endpoint);
                Log.v("mtest", "aaaaa"+endpoint);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("mtest", "aaaaa"+e.toString());
            }
        }
    }

    /**
     * Pulls the TorneRixUser row for uid and replaces the local user only when the local row has
     * no pending change (syncStatus 0) and the remote updateAt is later, then merges this device's
     * endpoint into the user's endpointArn list. Returns true only if the local row was replaced;
     * a missing local row is not created here.
     */
    public boolean syncUser(String uid){
        PurchaseRecord record = null;
        boolean isChanged = false;
        try {
            AmazonDynamoDBClient ddbClient = clientProvider.getClient();
            DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
            Condition condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(uid));
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("TorneRixUser");
            queryRequest.addKeyConditionsEntry("userID", condition);
            QueryResult result = ddbClient.query(queryRequest);
            List<Map<String, AttributeValue>> items = result.getItems();

            final List<UserTable> beans = mapper.marshallIntoObjects(UserTable.class, items);
            if (beans.size() > 0) {
                UserTable bean = beans.get(0);
                record = database.getUserByUserId(uid);
                if (record != null) {
                    // updateAt values are fixed-width UTC stamps, so compareTo > 0 means the
                    // remote row is newer; a local row with syncStatus 1 keeps its edits for the
                    // upload loop instead.
                    if (record.syncStatus==0&&bean.getUpdateAt().compareTo(record.updateAt) > 0) {
                        // A credit tip is raised when the remote row releases the rec side, or the
                        // sen side, of a local record that had that side unreleased with a due
                        // date, provided the remote flag of the other side is not 0.
                        if(record.recIsRelease == 0&&record.recDueDate!=null&&!record.recDueDate.equals("")){
                            if(bean.getRec_isRelease()==1&&bean.getSen_isRelease()!=0){
                                prefs.setShowCreditTip(true);
                            }
                        }
                        if(record.senIsRelease == 0&&record.senDueDate!=null&&!record.senDueDate.equals("")){
                            if(bean.getSen_isRelease()==1&&bean.getRec_isRelease()!=0){
                                prefs.setShowCreditTip(true);
                            }
                        }
                        record = TorneRixUtils.toUserBean(bean);
                        database.updateUser(record, false);
                        isChanged = true;
                        if(record.faxNumber!=null&&!record.faxNumber.equals(""))prefs.setShowNumber(1);
                        // hasbuy is only switched on from the remote row, never off, and switching
                        // it on turns ads off.
                        if(!MyApplication.hasbuy&&bean.getHasbuy()==1){
                            MyApplication.hasbuy = true;
                            prefs.setShowAds(false);
                        }
                        // seeSubs 2 moves a ShowSubs of 1 to 2; other values are left alone.
                        if(record.seeSubs==2&&prefs.getShowSubs()==1){
                            prefs.setShowSubs(2);
                        }
                        isChanged = true;
                    }
                }
            }
        } catch (Exception ex) {
            // A failed query or mapping returns before the endpoint merge below.
            return isChanged;
        }
        try {
            // Only users with a faxNumber get the merge, and record may be the unreplaced local
            // row. endpointArn holds space-separated endpoints: stored "A" with current "B"
            // becomes "A B", a list already containing "B" as a substring is left alone, and an
            // empty list becomes "B". The syncStatus 1 flag makes the upload loop in syncAll send
            // the row.
            if(record!=null&&record.faxNumber!=null&&!record.faxNumber.equals("")&&prefs.getEndpoint()!=null&&!prefs.getEndpoint().equals("")){
                String list = "";
                boolean shouldUpdate = false;
                if(record.endpointArn!=null&&!record.endpointArn.equals("")){
                    if(!record.endpointArn.contains(prefs.getEndpoint())){
                        shouldUpdate = true;
                        list = record.endpointArn+" "+prefs.getEndpoint();
                    }
                }
                else{
                    shouldUpdate = true;
                    list = prefs.getEndpoint();
                }
                if(shouldUpdate){
                    record.endpointArn = list;
                    record.syncStatus = 1;
                    database.updateUser(record, false);
                }
            }
        } catch (Exception ex) {

        }
        return isChanged;
    }

    /**
     * Reads a settings row from TorneRixUser under the given key and, only when its updateAt is
     * later than the stored lastSyncSpecial, copies it into Preferences. Numeric settings sit at
     * fixed positions of its createAt string, and the special key comes from its userEmail field.
     * Any exception, such as a short createAt or a non-digit there, is swallowed, and settings
     * after the failing step stay unwritten.
     */
    public void syncSpecialSettings(String uid){
        try {
            AmazonDynamoDBClient ddbClient = clientProvider.getClient();
            DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
            Condition condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(uid));
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("TorneRixUser");
            queryRequest.addKeyConditionsEntry("userID", condition);
            QueryResult result = ddbClient.query(queryRequest);
            List<Map<String, AttributeValue>> items = result.getItems();

            final List<UserTable> beans = mapper.marshallIntoObjects(UserTable.class, items);
            if (beans.size() > 0) {
                UserTable bean = beans.get(0);
                String specialKey = bean.getUserEmail();
                if(bean.getUpdateAt().compareTo(prefs.getLastSyncSpecial())>0){
                    // substring(4,6) takes characters 4 and 5 (zero-based), so "07" there sets 7;
                    // (6,8), (8,9) and (10,12) are read the same way below.
                    prefs.setWatchVideoCredits(Integer.parseInt(bean.getCreateAt().substring(4,6)));
                    prefs.setMaxVideo(Integer.parseInt(bean.getCreateAt().substring(6,8)));
                    prefs.setUseSpecialKey(bean.getUsespecialkey());
                    prefs.setHasCoverSetSpecial(bean.getHascoversetspecial());
                    prefs.setShowcheck(bean.getShowcheck());
                    boolean keyChanged = false;
                    // Comparing before writing means the clients are reinitialised only when the
                    // key changes, not on every newer row.
                    if(!specialKey.equals(prefs.getSpecialKey())){
                        prefs.setSpecialKey(specialKey);
                        keyChanged = true;
                    }
                    if(keyChanged){
                        phaxioClient.reinitClients(context);
                    }
                    // Stored before the gift and page fields are read, so if one of those later
                    // parses throws, this row is not read again until its updateAt moves.
                    prefs.setLastSyncSpecial(bean.getUpdateAt());
                    // GiftCredits is set only while it is still -1, from the single character at
                    // index 8: a digit 1 gives 1 and any other digit gives 0.
                    if(prefs.getGiftCredits()==-1){
                        if(Integer.parseInt(bean.getCreateAt().substring(8,9))==1){
                            prefs.setGiftCredits(1);
                        }
                        else{
                            prefs.setGiftCredits(0);
                        }
                    }
                    prefs.setMaxPages(Integer.parseInt(bean.getCreateAt().substring(10,12)));
                    Log.v("mtest", "aaaaaaaee"+prefs.getHasGetFree()+"  "+bean.getHasgetfree());
                    // HasGetFree is likewise set only while it is -1: a remote value of -1 falls
                    // back to the random choice, and remote values above 5 are capped, so 8 stores
                    // 5.
                    if(prefs.getHasGetFree()==-1){
                        if(bean.getHasgetfree()==-1){
                            // no server value: pick 1 to 4
                            prefs.setHasGetFree((int)(Math.random()*4.0)+1);
                        }
                        else{
                            if(bean.getHasgetfree()>5){
                                bean.setHasgetfree(5);
                            }
                            prefs.setHasGetFree(bean.getHasgetfree());
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Pulls TorneRixFaxInfo rows for uid whose updateAt is later than the stored watermark, page
     * by page through userID-updateAt-index, and merges them into the local faxinfo table by uuid.
     * Remote deletions remove matching local rows, newer remote rows overwrite local ones unless
     * the local fax is at status 1, and unknown rows that are not deleted are inserted. Returns
     * true if any local row changed.
     */
    public boolean syncFaxInfo(String uid, String syncTime){
        boolean isChanged = false;
        try{
            String lastSync = prefs.getLastSyncFaxInfo(uid);
            ArrayList<FaxRecord> localFaxes = TorneRixUtils.readFaxList(database.database.query("faxinfo", null, "userID = ?", new String[]{uid}, null, null, "updateAt desc"));
            Map<String, AttributeValue> exclusiveStartKey = null;
            do {
                AmazonDynamoDBClient ddbClient = clientProvider.getClient();
                DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
                Condition condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withS(uid));
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("TorneRixFaxInfo");
                queryRequest.setIndexName("userID-updateAt-index");
                queryRequest.addKeyConditionsEntry("userID", condition);
                Condition condition2 = new Condition().withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS(lastSync));
                queryRequest.addKeyConditionsEntry("updateAt", condition2);
                // A null start key asks for the first page; each later page starts from the
                // previous LastEvaluatedKey, and the loop ends when DynamoDB returns none.
                queryRequest.setExclusiveStartKey(exclusiveStartKey);
                QueryResult result = ddbClient.query(queryRequest);
                exclusiveStartKey = result.getLastEvaluatedKey();
                List<Map<String, AttributeValue>> items = result.getItems();
                final List<FaxTable> beans = mapper.marshallIntoObjects(FaxTable.class, items);
                if (beans.size() > 0) {
                    for (int i = 0; i < beans.size(); i++) {
                        FaxRecord record = null;
                        // Remote rows are matched to local ones by uuid through a linear scan.
                        // localFaxes is read once before the first page.
                        for (int j = 0; j < localFaxes.size(); j++) {
                            if (localFaxes.get(j).uuid.equals(beans.get(i).getUUID())) {
                                record = localFaxes.get(j);
                                break;
                            }
                        }
                        if (record != null) {
                            if(beans.get(i).getIsDelete()==1){   //fax has been deleted
                                database.database.delete("faxinfo", "UUID = ?", new String[]{record.uuid});
                                isChanged = true;
                            }
                            else {
                                FaxRecord newInfo = TorneRixUtils.toFaxBean(beans.get(i));
                                // A local status 1 fax belongs to the polling in
                                // updateSendingFaxes, so a remote copy does not overwrite it here.
                                if (record.status == 1) {
                                    continue;
                                }
                                if (newInfo.updateAt.compareTo(record.updateAt) > 0) {
                                    try {
                                        // faxId must parse as an int; otherwise the empty catch
                                        // skips the row and isChanged is not set.
                                        int faxId = Integer.parseInt(newInfo.faxId);
                                        if(newInfo.status ==5){
                                            // Kind 5 faxes get a local path, <external
                                            // files>/TorneRix/Receive/<faxId>.pdf, with the folder
                                            // created on demand.
                                            String receivePath = context.getExternalFilesDir("")+ "/TorneRix/Receive/";
                                            File receiveFolder = new File(receivePath);
                                            if(!receiveFolder.exists())receiveFolder.mkdirs();
                                            newInfo.path = receivePath+ faxId + ".pdf";
                                        }
                                        // While the stored watermark is "0", pulled faxes are
                                        // saved with hasView 1.
                                        if(prefs.getLastSyncFaxInfo(uid).equals("0"))newInfo.hasView=1;
                                        database.saveFaxInfo(newInfo, false);
                                        isChanged = true;
                                    } catch (Exception ex) {

                                    }
                                }
                            }
                        }
                        else{
                            // A remote deletion of a fax not held locally needs no work.
                            if(beans.get(i).getIsDelete()==1){   //fax has been deleted
                                continue;
                            }
                            FaxRecord newInfo = TorneRixUtils.toFaxBean(beans.get(i));
                            try {
                                int faxId = Integer.parseInt(newInfo.faxId);
                                if(newInfo.status ==5){
                                    String receivePath = context.getExternalFilesDir("")+ "/TorneRix/Receive/";
                                    File receiveFolder = new File(receivePath);
                                    if(!receiveFolder.exists())receiveFolder.mkdirs();
                                    newInfo.path = receivePath + faxId + ".pdf";
                                }
                                if(prefs.getLastSyncFaxInfo(uid).equals("0"))newInfo.hasView=1;
                                database.insertFaxInfo(newInfo, false);
                                isChanged = true;
                            }
                            catch (Exception ex) {

                            }
                        }
                    }
                }
            }while(exclusiveStartKey!=null);
            // The watermark moves to syncTime only after every page is processed; an exception
            // anywhere skips this write, so the next run queries from the old watermark again.
            // commit writes synchronously.
            prefs.prefs.edit().putString(uid+"lastsyncfaxinfo", syncTime).commit();
        }catch(Exception ex){
            AppHelpers.logException(ex, AppHelpers.newBuilderFrom("aaaaaaaa"), "mtest");
        }
        return isChanged;
    }

    /**
     * Saves a FaxLog through DynamoDBMapper, which takes the table mapping from the FaxLog class;
     * errors are logged and dropped.
     */
    public void uploadLog(FaxLog log){
        try {
            new DynamoDBMapper(clientProvider.getClient()).save(log);
        }
        catch(Exception ex){
            AppHelpers.logException(ex, AppHelpers.newBuilderFrom("bbbbb"), "mtest");
        }
    }

    /**
     * updateFaxSyncStatus clears the local flag only after the save returns; a failed save leaves
     * syncstatus 1, so uploadFaxes sends the row again next time.
     */
    public void uploadFax(FaxTable bean){
        try {
            AmazonDynamoDBClient ddbClient = clientProvider.getClient();
            DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
            mapper.save(bean);
            database.updateFaxSyncStatus(bean.getFaxId(), 0, bean.getUpdateAt());
            Log.v("mtest", "bbbbb " + "upload fax data "+bean.getUpdateAt());
        }
        catch(Exception ex){
            AppHelpers.logException(ex, AppHelpers.newBuilderFrom("bbbbb"), "mtest");
        }
    }

    /**
     * Uploads the user's non-deleted faxinfo rows with syncstatus 1, stamping each with
     * currenttime so that pulls filtering on updateAt greater than an older watermark find it.
     */
    public final void uploadFaxes(String uid, String currenttime){
        ArrayList<FaxRecord> beans = TorneRixUtils.readFaxList(database.database.query("faxinfo",null,"isDelete = 0 and syncstatus=1 and userID = ?",new String[]{uid},null,null,"updateAt desc"));
        for(int i=0;i<beans.size();i++){
            FaxTable table = TorneRixUtils.toFaxTable(beans.get(i));
            table.setUpdateAt(currenttime);
            uploadFax(table);
        }
    }

    /**
     * The same paged pull as syncFaxInfo, but over TorneRixCredit through userID-createAt-index,
     * with createAt as the watermark field, stored under uid+"lastsynccredits" and read as "0"
     * when absent. Rows match by creditID; a match is replaced only when the remote createAt is
     * later, and unmatched rows are inserted. Remote deletions are not handled here.
     */
    public boolean syncCredits(String uid, String syncTime){
        boolean isChanged = false;
        try{
            String lastSync = prefs.prefs.getString(uid+"lastsynccredits","0");
            ArrayList<CreditRecord> localCredits = database.getCreditsByUser(uid);
            Map<String, AttributeValue> exclusiveStartKey = null;
            do {
                AmazonDynamoDBClient ddbClient = clientProvider.getClient();
                DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
                Condition condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withS(uid));
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("TorneRixCredit");
                queryRequest.setIndexName("userID-createAt-index");
                queryRequest.addKeyConditionsEntry("userID", condition);
                Condition condition2 = new Condition().withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS(lastSync));
                queryRequest.addKeyConditionsEntry("createAt", condition2);
                queryRequest.setExclusiveStartKey(exclusiveStartKey);
                QueryResult result = ddbClient.query(queryRequest);
                exclusiveStartKey = result.getLastEvaluatedKey();
                List<Map<String, AttributeValue>> items = result.getItems();
                final List<CreditTable> beans = mapper.marshallIntoObjects(CreditTable.class, items);
                if (beans.size() > 0) {
                    for (int i = 0; i < beans.size(); i++) {
                        CreditRecord record = null;
                        for (int j = 0; j < localCredits.size(); j++) {
                            if (localCredits.get(j).creditID.equals(beans.get(i).getCreditID())) {
                                record = localCredits.get(j);
                                break;
                            }
                        }
                        if (record != null) {
                            CreditRecord newInfo = TorneRixUtils.toCreditBean(beans.get(i));
                            if (newInfo.createAt.compareTo(record.createAt) > 0) {
                                database.updateCredits(newInfo, false);
                                isChanged = true;
                            }
                        }
                        else{
                            CreditRecord newInfo  = TorneRixUtils.toCreditBean(beans.get(i));
                            database.insertCredits(newInfo, false);
                            isChanged = true;
                        }
                    }
                }
            }while(exclusiveStartKey!=null);
            // As with faxes, the watermark moves to syncTime only after all pages succeed.
            prefs.prefs.edit().putString(uid+"lastsynccredits", syncTime).commit();
        }catch(Exception ex){
            AppHelpers.logException(ex, AppHelpers.newBuilderFrom("aaaaaaaa"), "mtest");
        }
        return isChanged;
    }

    /**
     * createAt rather than updateAt is stamped with currenttime, because the credit pull filters
     * on createAt.
     */
    public final void uploadCredits(String uid, String currenttime){
        ArrayList<CreditRecord> beans = TorneRixUtils.readCreditList(database.database.query("creditsinfo",null,"syncstatus = 1 and userID = ?",new String[]{uid},null,null,null));
        for(int i=0;i<beans.size();i++){
            CreditTable table = TorneRixUtils.toCreditTable(beans.get(i));
            table.setCreateAt(currenttime);
            uploadCredit(table);
        }
    }

    /**
     * updateCreditSyncStatus clears the flag only after a successful save, so a failed upload is
     * repeated on the next sync.
     */
    public void uploadCredit(CreditTable bean){
        try {
            AmazonDynamoDBClient ddbClient = clientProvider.getClient();
            DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
            mapper.save(bean);
            database.updateCreditSyncStatus(bean.getCreditID(), 0, bean.getCreateAt());
        }
        catch(Exception ex){
            AppHelpers.logException(ex, AppHelpers.newBuilderFrom("aaaaaaaa"), "mtest");
        }
    }

    /**
     * Saves like uploadLog but reports a failure through Log.v, with the exception and the log
     * text.
     */
    public void uploadFaxLog(FaxLog bean){
        try {
            AmazonDynamoDBClient ddbClient = clientProvider.getClient();
            DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
            mapper.save(bean);
        }
        catch(Exception ex){
            Log.v("mtest", AppHelpers.newBuilderFrom("aaaaaaaaee").append(ex.toString()).append("  ").append(bean.getLogstr()).toString());
        }
    }

    /**
     * updateUserSyncStatus clears the user's flag only after the save succeeds; failures are
     * logged and the row stays pending.
     */
    public void uploadUser(UserTable bean){
        try {
            AmazonDynamoDBClient ddbClient = clientProvider.getClient();
            DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
            mapper.save(bean);
            database.updateUserSyncStatus(bean.getUserID(), 0, bean.getUpdateAt());
        }
        catch(Exception ex){
            AppHelpers.logException(ex, AppHelpers.newBuilderFrom("aaaaaaaa"), "mtest");
        }
    }

    /**
     * Checks whether an unreleased subscription side of the current user is past its due date and,
     * if so, asks PurchaseVerifier for its state, using FilePaths only as a carrier: cachePath for
     * the purchase token, thumbPath for the subscription id, exportPath "google", and originalPath
     * for the returned due date. Only a result of 1 is acted on: a due date still after
     * currenttime replaces the local one, otherwise the side is released and the credit tip
     * raised. The rec side comes first: when it is unreleased with a due date, the sen side is not
     * checked in the same call.
     */
    public final boolean checkFreeTrial(String currenttime){
        if(prefs.getUserId().equals("")) return false;
        PurchaseRecord record = database.getUserByUserId(prefs.getUserId());
        if(record ==null)return false;
        boolean hundredcredits = false;
        // A null recDueDate skips this side; the date is compared as a 17-digit string with
        // currenttime.
        if(record.recIsRelease==0&&record.recDueDate!=null){
            if(record.recDueDate.compareTo(currenttime)<0){
                //call go verify subs
                PurchaseVerifier verifier = new PurchaseVerifier();
                FilePaths vaildPeriod = new FilePaths();
                vaildPeriod.cachePath = record.recPurchaseToken;
                vaildPeriod.thumbPath = record.recSubId;
                vaildPeriod.exportPath = "google";
                // Any result other than 1 changes nothing, so the check repeats on the next sync.
                int costs = verifier.verifyPurchase(vaildPeriod);
                if(costs==1){
                    if(vaildPeriod.originalPath.compareTo(currenttime)>0){  //not expired yet
                        record.recDueDate = vaildPeriod.originalPath;
                        record.syncStatus = 1;
                        database.updateUser(record, true);
                        return false;
                    }
                    else{
                        prefs.setShowCreditTip(true);
                        record.recIsRelease = 1;
                        record.syncStatus = 1;
                        database.updateUser(record, true);
                        return true;
                    }
                }
            }
            // Reached whenever the rec side is pending, past due or not, so the sen side waits for
            // a later call.
            return false;
        }
        // The same steps for the sen side, except that the release result is returned at the end
        // instead of from inside the branch.
        if(record.senIsRelease==0&&record.senDueDate!=null){
            Log.v("mtest","aaaaaaassss"+record.senIsRelease+"  "+record.senDueDate+"  "+currenttime);
            if(record.senDueDate.compareTo(currenttime)<0){
                //call go verify subs
                PurchaseVerifier verifier = new PurchaseVerifier();
                FilePaths vaildPeriod = new FilePaths();
                vaildPeriod.cachePath = record.senPurchaseToken;
                vaildPeriod.thumbPath = record.senSubId;
                vaildPeriod.exportPath = "google";
                int costs = verifier.verifyPurchase(vaildPeriod);
                Log.v("mtest","aaaaaaassss cc"+costs+"  "+record.senSubId);
                if(costs==1){
                    if(vaildPeriod.originalPath.compareTo(currenttime)>0){  //not expired yet
                        record.senDueDate = vaildPeriod.originalPath;
                        record.syncStatus = 1;
                        database.updateUser(record, true);
                    }
                    else{
                        hundredcredits = true;
                        prefs.setShowCreditTip(true);
                        record.senIsRelease = 1;
                        record.syncStatus = 1;
                        database.updateUser(record, true);
                    }
                }
            }
        }
        return hundredcredits;
    }
}
