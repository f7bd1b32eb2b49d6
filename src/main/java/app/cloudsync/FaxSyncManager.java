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

    public Dialog dialog;

    public Action callback;

    public CreditTable creditTable;
    public UserTable userTable;
    public FaxTable faxTable;
    public FaxJobListTable faxJobListTable;
    public FaxLog faxLog;
    public String userId;
    public String email;
    public int seeTypeSuffix;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    public class SyncTask extends AsyncTask<SyncAction, Void, SyncResult> {
        @Override
        public SyncResult doInBackground(SyncAction... params) {
            SyncResult result = new SyncResult();
            result.action = params[0];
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
                long internettime = TorneRixUtils.fetchTimeFromUrl(System.getProperty("tornerix.time.url", "https://www.google.com"));
                if (internettime == 0) {
                    internettime = TorneRixUtils.fetchTimeFromUrl(System.getProperty("tornerix.time.url", "https://www.amazon.com"));
                }
                if (internettime == 0) {
                    internettime = System.currentTimeMillis();
                }
                String syncTime = dateFormat.format(new Timestamp(internettime));
                // two minutes before the sync time
                String updateTime = dateFormat.format(new Timestamp(internettime - 120000));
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
                        faxJobListTable.setUpdatedAt(String.valueOf(internettime));
                        try {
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
                        int credits = 0;
                        try {
                            AmazonDynamoDBClient client = syncManager.clientProvider.getClient();
                            DynamoDBMapper mapper = new DynamoDBMapper(client);
                            Condition condition = new Condition()
                                    .withComparisonOperator(ComparisonOperator.EQ)
                                    .withAttributeValueList(new AttributeValue().withS(email));
                            QueryRequest request = new QueryRequest()
                                    .withTableName("TorneRixUser")
                                    .withIndexName("userEmail-index");
                            request.addKeyConditionsEntry("userEmail", condition);
                            List<UserTable> userTables = mapper.marshallIntoObjects(UserTable.class, client.query(request).getItems());
                            Preferences prefs = syncManager.prefs;
                            boolean needgetfree = false;
                            int daygot = 0;
                            if (MyApplication.isFirst) {
                                Bundle bundle = new Bundle();
                                bundle.putString("setkey", "signup");
                                syncManager.analytics.logEvent("FirstCheck", bundle);
                            }
                            if (userTables.size() <= 0) {
                                String generatedId = UUID.randomUUID().toString();
                                UserTable usertable = new UserTable();
                                usertable.setCreateAt(syncTime);
                                usertable.setUpdateAt(syncTime);
                                usertable.setUserEmail(email);
                                usertable.setUserID(generatedId);
                                usertable.setHassent(0);
                                usertable.setPlatform("google");
                                usertable.setChecktime("20220101");
                                usertable.setHasgetfree(0);
                                usertable.setWatchtime("20220101");
                                usertable.setAllpage(0);
                                usertable.setIsblank(0);
                                String country = prefs.getDefaultCountry();
                                usertable.setCountry(country);
                                if (prefs.getDefaultAccountType() == -1) {
                                    prefs.setDefaultAccountType(5);
                                }
                                usertable.setAccounttype(prefs.getDefaultAccountType());
                                String seetype = "";
                                if (prefs.isSeePrice()) {
                                    usertable.setSeecredit(1);
                                    if (prefs.isSeeNumber()) {
                                        usertable.setSeenumber(1);
                                        seetype = "" + 99 + seeTypeSuffix;
                                    } else {
                                        seetype = "" + 98 + seeTypeSuffix;
                                    }
                                } else if (prefs.isSeeNumber()) {
                                    usertable.setSeenumber(1);
                                    seetype = "" + 97 + seeTypeSuffix;
                                } else {
                                    seetype = "" + 96 + seeTypeSuffix;
                                }
                                usertable.setSeetype(seetype);
                                mapper.save(usertable);
                                prefs.prefs.edit().putString("userID", generatedId).commit();
                                PurchaseRecord userrecord = TorneRixUtils.toUserBean(usertable);
                                syncManager.database.insertUser(userrecord, false);
                            } else {
                                UserTable cloudtable = userTables.get(0);
                                prefs.prefs.edit().putString("userID", cloudtable.getUserID()).commit();
                                PurchaseRecord cloudrecord = TorneRixUtils.toUserBean(cloudtable);
                                boolean needupdate = false;

                                if (cloudrecord.recPurchaseToken != null && !cloudrecord.recPurchaseToken.equals("")) {
                                    prefs.setShowNumber(1);
                                    Intent intent = new Intent();
                                    intent.setAction("datachange");
                                    intent.setPackage(syncManager.context.getPackageName());
                                    syncManager.context.sendBroadcast(intent);
                                }
                                if (cloudrecord.platform != null && cloudrecord.platform.equals("samsung")) {
                                    needupdate = true;
                                    if (cloudrecord.senIsRelease != 1) {
                                        if (cloudrecord.senIsRenewing == 3 ||
                                                cloudrecord.senIsRenewing == 2 ||
                                                cloudrecord.senIsRenewing == 1) {
                                            cloudrecord.senIsRenewing = 0;
                                        }
                                    }
                                    if (cloudrecord.senSubId != null && cloudrecord.senSubId.contains("email")) {
                                        needgetfree = true;
                                        daygot = 0;
                                        if (cloudrecord.senOrderId != null && cloudrecord.senOrderId.length() > 4) {
                                            daygot = Integer.parseInt(cloudrecord.senOrderId.substring(4));
                                        }
                                    }
                                    cloudrecord.hasBuy = 1;
                                    cloudrecord.platform = "google";
                                    cloudrecord.senSubAt = syncTime;

                                    cloudrecord.seeCredit = 1;
                                }
                                syncManager.database.insertUser(cloudrecord, needupdate);
                                syncManager.syncAll(cloudtable.getUserID(), syncTime, updateTime);
                            }
                            if (needgetfree && daygot > 0) {
                                try {
                                    PurchaseRecord bean = syncManager.database.getUserByUserId(prefs.getUserId());
                                    if (bean != null) {
                                        syncManager.addChangeCredits(daygot * 10);
                                        if (bean.showCheck != 1) {
                                            bean.showCheck = 1;
                                            bean.seeCredit = 1;
                                            bean.senSubId = bean.senSubId.replace("email", "change");
                                            syncManager.database.updateUser(bean, true);
                                        }
                                    }
                                    credits = daygot * 10;
                                } catch (Exception e) {
                                    // credits stay 0 when the bonus could not be applied
                                }
                            }
                        } catch (Exception e) {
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

    public void runSyncTask(SyncAction action) {
        (new SyncTask()).execute(action);
    }

    public void runSyncTaskOnThreadPool(SyncAction action) {
        Log.v("mtest", "aaaaaastartservice");
        (new SyncTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action);
    }
}
