/*
 * Runs cloud sync operations on a background thread. A caller first fills the public payload
 * fields (tables, log, email, userId), then calls runSyncTask or runSyncTaskOnThreadPool with a
 * SyncAction. SyncTask checks connectivity, takes a network time, and either delegates to
 * CloudSyncManager or saves or queries through a DynamoDBMapper directly. Its SyncResult goes to
 * onPostExecute on the UI thread, which runs the callback, dismisses the dialog, or shows toasts
 * and the bonus dialog. All timestamps come from one shared formatter set to UTC by both
 * constructors.
 */
package app.cloudsync;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.MyApplication;
import com.tordaro.tornerix.beans.CreditTable;
import com.tordaro.tornerix.beans.FaxJobListTable;
import com.tordaro.tornerix.beans.FaxLog;
import com.tordaro.tornerix.beans.FaxTable;
import com.tordaro.tornerix.beans.UserTable;

import app.callback.Action;
import app.fax.PurchaseRecord;
import app.ui2.Preferences;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class FaxSyncManager {

    public Context context;

    public DynamoClientProvider provider;

    /**
     * Dismissed only on failed or offline sign-in; it is never shown from this class.
     */
    public Dialog dialog;

    /**
     * Run after SYNCDATA, SYNCSPECIAL and successful sign-in; it may be null.
     */
    public Action callback;

    /**
     * Payloads for the matching upload actions, dereferenced without a null check, so each must be
     * set before its action runs.
     */
    public CreditTable creditTable;
    public UserTable userTable;
    public FaxTable faxTable;
    public FaxJobListTable faxJobListTable;
    public FaxLog faxLog;
    public String userId;
    /**
     * Address matched against the userEmail index during sign-in.
     */
    public String email;
    /**
     * Appended after the two-digit prefix to form a new user's seetype, e.g. prefix 99 and suffix
     * 3 give "993".
     */
    public int seeTypeSuffix;

    /**
     * Produces 17 digits: four for the year, two each for month, day, hour, minute and second,
     * then three for milliseconds.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    /**
     * Background worker for a single SyncAction; only params[0] is read, and it is copied into the
     * result so onPostExecute can branch on it.
     */
    public class SyncTask extends AsyncTask<SyncAction, Void, SyncResult> {
        @Override
        public SyncResult doInBackground(SyncAction... params) {
            SyncResult result = new SyncResult();
            result.action = params[0];
            // No context, no active network, or an unavailable network all count as offline; then
            // no work is done and success stays false.
            NetworkInfo activeNetwork = null;
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetwork = cm.getActiveNetworkInfo();
            }
            boolean isInternetOnline = activeNetwork != null && activeNetwork.isAvailable();
            if (isInternetOnline) {
                result.success = true;
                CloudSyncManager syncManager = new CloudSyncManager(context, provider);
                Log.e("mtest", "getnetto");
                // The first source that returns a nonzero time wins, and the device clock is the
                // last resort. Both lookups read the same system property, so when it is set the
                // fallback asks the same URL again.
                long internetTime = TorneRixUtils.fetchTimeFromUrl(System.getProperty("tornerix.time.url", "https://www.google.com"));
                if (internetTime == 0) {
                    internetTime = TorneRixUtils.fetchTimeFromUrl(System.getProperty("tornerix.time.url", "https://www.amazon.com"));
                }
                if (internetTime == 0) {
                    internetTime = System.currentTimeMillis();
                }
                // syncTime stamps uploads; updateTime, 120000 ms earlier, is handed to syncAll
                // alongside it.
                String syncTime = dateFormat.format(new Timestamp(internetTime));
                // two minutes before the sync time
                String updateTime = dateFormat.format(new Timestamp(internetTime - 120000));
                switch (params[0]) {
                    case UPLOADCREDITS: {
                        creditTable.setCreateAt(syncTime);
                        syncManager.uploadCredit(creditTable);
                        break;
                    }
                    case UPLOADUSERS: {
                        userTable.setUpdateAt(syncTime);
                        syncManager.uploadUser(userTable);
                        break;
                    }
                    case UPLOADFAXINFOS: {
                        faxTable.setUpdateAt(syncTime);
                        syncManager.uploadFax(faxTable);
                        break;
                    }
                    case UPLOADFAXJOBLIST: {
                        // Unlike the other uploads, this stores raw epoch milliseconds as a
                        // decimal string, not the formatted UTC time.
                        faxJobListTable.setUpdatedAt(String.valueOf(internetTime));
                        try {
                            // Failures are only logged; success was already set to true and is not
                            // changed.
                            AmazonDynamoDBClient client = syncManager.clientProvider.getClient();
                            new DynamoDBMapper(client).save(faxJobListTable);
                        } catch (Exception e) {
                            AppHelpers.logException(e, AppHelpers.newBuilderFrom("aaaaaaaa"), "mtest");
                        }
                        break;
                    }
                    case SYNCDATA: {
                        syncManager.syncAll(userId, syncTime, updateTime);
                        break;
                    }
                    case SYNCSPECIAL: {
                        syncManager.syncSpecialSettings("userID5");
                        break;
                    }
                    case UPLOADLOG: {
                        syncManager.uploadLog(faxLog);
                        break;
                    }
                    case SIGNUPORSIGNIN: {
                        // Ends as 0 for no bonus, the bonus amount on success, or -1 if sign-in
                        // threw; onPostExecute branches on exactly these.
                        int credits = 0;
                        try {
                            AmazonDynamoDBClient client = syncManager.clientProvider.getClient();
                            DynamoDBMapper mapper = new DynamoDBMapper(client);
                            Condition condition = new Condition()
                                    .withComparisonOperator(ComparisonOperator.EQ)
                                    .withAttributeValueList(new AttributeValue().withS(email));
                            // Equality query on the user table's email index. The raw items are
                            // then mapped into UserTable objects, and with several matches only
                            // the first is used.
                            QueryRequest request = new QueryRequest()
                                    .withTableName("TorneRixUser")
                                    .withIndexName("userEmail-index");
                            request.addKeyConditionsEntry("userEmail", condition);
                            List<UserTable> userTables = mapper.marshallIntoObjects(UserTable.class, client.query(request).getItems());
                            Preferences prefs = syncManager.prefs;
                            boolean needGetFree = false;
                            int daysGot = 0;
                            // Records an analytics event only on the app's first run.
                            if (MyApplication.isFirst) {
                                Bundle bundle = new Bundle();
                                bundle.putString("setkey", "signup");
                                syncManager.analytics.logEvent("FirstCheck", bundle);
                            }
                            // No cloud user for this email: create one with a random UUID and
                            // default counters, save it, store the id in preferences, and copy it
                            // into the local database.
                            if (userTables.size() <= 0) {
                                String generatedId = UUID.randomUUID().toString();
                                UserTable newUser = new UserTable();
                                newUser.setCreateAt(syncTime);
                                newUser.setUpdateAt(syncTime);
                                newUser.setUserEmail(email);
                                newUser.setUserID(generatedId);
                                newUser.setHassent(0);
                                newUser.setPlatform("google");
                                newUser.setChecktime("20220101");
                                newUser.setHasgetfree(0);
                                newUser.setWatchtime("20220101");
                                newUser.setAllpage(0);
                                newUser.setIsblank(0);
                                String country = prefs.getDefaultCountry();
                                newUser.setCountry(country);
                                // An unset account type (-1) is replaced by 5 in preferences
                                // first, so the new user and later reads both see 5.
                                if (prefs.getDefaultAccountType() == -1) {
                                    prefs.setDefaultAccountType(5);
                                }
                                newUser.setAccounttype(prefs.getDefaultAccountType());
                                // The prefix encodes two preference flags: price and number 99,
                                // price only 98, number only 97, neither 96. seecredit and
                                // seenumber are set to 1 only for flags that are on.
                                String seeType = "";
                                if (prefs.isSeePrice()) {
                                    newUser.setSeecredit(1);
                                    if (prefs.isSeeNumber()) {
                                        newUser.setSeenumber(1);
                                        seeType = "" + 99 + seeTypeSuffix;
                                    } else {
                                        seeType = "" + 98 + seeTypeSuffix;
                                    }
                                } else if (prefs.isSeeNumber()) {
                                    newUser.setSeenumber(1);
                                    seeType = "" + 97 + seeTypeSuffix;
                                } else {
                                    seeType = "" + 96 + seeTypeSuffix;
                                }
                                newUser.setSeetype(seeType);
                                mapper.save(newUser);
                                // commit writes synchronously, so the id is stored before the
                                // local insert that follows.
                                prefs.prefs.edit().putString("userID", generatedId).commit();
                                PurchaseRecord userRecord = TorneRixUtils.toUserBean(newUser);
                                syncManager.database.insertUser(userRecord, false);
                            } else {
                                // Existing user: adopt the cloud id, convert to a local record,
                                // and pass needUpdate as insertUser's second argument.
                                UserTable cloudTable = userTables.get(0);
                                prefs.prefs.edit().putString("userID", cloudTable.getUserID()).commit();
                                PurchaseRecord cloudRecord = TorneRixUtils.toUserBean(cloudTable);
                                boolean needUpdate = false;

                                // A nonblank purchase token turns on show-number and sends a
                                // datachange broadcast limited to this app's package.
                                if (cloudRecord.recPurchaseToken != null && !cloudRecord.recPurchaseToken.equals("")) {
                                    prefs.setShowNumber(1);
                                    Intent intent = new Intent();
                                    intent.setAction("datachange");
                                    intent.setPackage(syncManager.context.getPackageName());
                                    syncManager.context.sendBroadcast(intent);
                                }
                                // Records with this platform value are rewritten: renewing states
                                // 1 to 3 reset to 0 unless senIsRelease is 1, then hasBuy and
                                // seeCredit are set, the platform becomes the same literal new
                                // users get, and senSubAt is syncTime.
                                if (cloudRecord.platform != null && cloudRecord.platform.equals("samsung")) {
                                    needUpdate = true;
                                    if (cloudRecord.senIsRelease != 1) {
                                        if (cloudRecord.senIsRenewing == 3 ||
                                                cloudRecord.senIsRenewing == 2 ||
                                                cloudRecord.senIsRenewing == 1) {
                                            cloudRecord.senIsRenewing = 0;
                                        }
                                    }
                                    // A senSubId containing "email" qualifies for the bonus. The
                                    // days come from senOrderId after its first four characters,
                                    // e.g. a tail of "30" gives 30 days and later 300 credits. A
                                    // non-numeric tail throws to the outer catch, so credits
                                    // become -1.
                                    if (cloudRecord.senSubId != null && cloudRecord.senSubId.contains("email")) {
                                        needGetFree = true;
                                        daysGot = 0;
                                        if (cloudRecord.senOrderId != null && cloudRecord.senOrderId.length() > 4) {
                                            daysGot = Integer.parseInt(cloudRecord.senOrderId.substring(4));
                                        }
                                    }
                                    cloudRecord.hasBuy = 1;
                                    cloudRecord.platform = "google";
                                    cloudRecord.senSubAt = syncTime;

                                    cloudRecord.seeCredit = 1;
                                }
                                syncManager.database.insertUser(cloudRecord, needUpdate);
                                // Pulls the rest of this user's cloud data once the local user row
                                // exists.
                                syncManager.syncAll(cloudTable.getUserID(), syncTime, updateTime);
                            }
                            // addChangeCredits runs whenever a local record is found. showCheck
                            // only guards the record rewrite, which sets showCheck and seeCredit
                            // and swaps "email" for "change" in senSubId.
                            if (needGetFree && daysGot > 0) {
                                try {
                                    PurchaseRecord bean = syncManager.database.getUserByUserId(prefs.getUserId());
                                    if (bean != null) {
                                        syncManager.addChangeCredits(daysGot * 10);
                                        if (bean.showCheck != 1) {
                                            bean.showCheck = 1;
                                            bean.seeCredit = 1;
                                            bean.senSubId = bean.senSubId.replace("email", "change");
                                            syncManager.database.updateUser(bean, true);
                                        }
                                    }
                                    // Reported even when no local record was found, as long as
                                    // nothing above threw.
                                    credits = daysGot * 10;
                                } catch (Exception e) {
                                    // credits stay 0 when the bonus could not be applied
                                }
                            }
                        } catch (Exception e) {
                            // Any sign-in failure is uploaded as a log entry with a random id. The
                            // -1 tells onPostExecute to show the failure toast.
                            FaxLog errorLog = new FaxLog();
                            errorLog.setCreateAt(syncTime);
                            errorLog.setUserID(syncManager.prefs.getUserId());
                            errorLog.setLogoID(UUID.randomUUID().toString());
                            errorLog.setLogstr("Error signup " + e.toString());
                            syncManager.uploadLog(errorLog);
                            credits = -1;
                        }
                        result.credits = credits;
                        break;
                    }
                }
            } else {
                result.success = false;
            }
            return result;
        }

        /**
         * Runs on the UI thread. Upload actions produce no UI. SYNCDATA and SYNCSPECIAL run the
         * callback without checking success, so they also run it when offline.
         */
        @Override
        public void onPostExecute(SyncResult result) {
            switch (result.action) {
                case UPLOADCREDITS: {
                    break;
                }
                case UPLOADUSERS: {
                    break;
                }
                case UPLOADFAXINFOS: {
                    break;
                }
                case UPLOADFAXJOBLIST: {
                    break;
                }
                case UPLOADLOG: {
                    break;
                }

                case SYNCDATA: {
                    if (callback != null) {
                        callback.perform();
                    }
                    break;
                }
                case SYNCSPECIAL: {
                    if (callback != null) {
                        callback.perform();
                    }
                    break;
                }
                case SIGNUPORSIGNIN: {
                    // Offline and failed sign-ins both dismiss the dialog and toast, with
                    // different messages. On success the dialog is not dismissed here; the
                    // callback runs, and a nonzero credit count shows the thanks dialog.
                    if (result.success) {
                        if (result.credits == -1) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Toast.makeText(context, R.string.signinorupfailed, Toast.LENGTH_SHORT).show();
                        } else {
                            if (callback != null) {
                                callback.perform();
                            }
                            if (result.credits != 0) {
                                try {
                                    // Any error while building or showing the dialog is swallowed,
                                    // so the callback that already ran is unaffected.
                                    showCreditsDialog(FaxSyncManager.this, result.credits);
                                } catch (Exception e) {

                                }
                            }
                        }
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(context, R.string.checkinternet, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Creates its own client provider; the other constructor accepts one from the caller.
     */
    public FaxSyncManager(Context context) {
        this.context = context;
        provider = new DynamoClientProvider(context);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public FaxSyncManager(Context context, DynamoClientProvider provider) {
        this.context = context;
        this.provider = provider;
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Replaces the XX placeholder in the message resource with the credit count, e.g. 300 turns XX
     * into "300".
     */
    public static void showCreditsDialog(FaxSyncManager manager, int credits) {
        String msg = manager.context.getResources().getString(R.string.getfreecreditstoast);
        msg = msg.replace("XX", credits + "");
        new AlertDialog.Builder(manager.context)
                .setTitle(manager.context.getResources().getString(R.string.thanksuser))
                .setMessage(msg)
                .setPositiveButton(manager.context.getResources().getString(R.string.dialog_ok), null)
                .create()
                .show();
    }

    /**
     * Plain execute uses AsyncTask's default executor, which runs tasks one after another; the
     * thread-pool variant lets this task run alongside others.
     */
    public void runSyncTask(SyncAction action) {
        (new SyncTask()).execute(action);
    }

    public void runSyncTaskOnThreadPool(SyncAction action) {
        Log.v("mtest", "aaaaaastartservice");
        (new SyncTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action);
    }
}
