/*
 * Receives Firebase Cloud Messaging pushes and refreshed messaging tokens. A push with "alert" and
 * "faxID" stores a new incoming fax record, shows a notification, downloads the PDF and thumbnail,
 * and broadcasts "datachange". An "alert" without "faxID" may rename a stored fax from "oldfaxid"
 * to "newfaxid", then notifies unless the user's platform contains "error". A push without "alert"
 * sends the fax named by "changekey" through the Phaxio client with retries, then marks it pending
 * and uploads a fax job entry. onMessageReceived assigns the shared client, storage, preference
 * and analytics fields that the other methods read, so those methods must run after it.
 */
package com.tordaro.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.MainActivity;
import com.tordaro.tornerix.beans.FaxJobListTable;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.phaxio.entities.Recipient;
import com.phaxio.exceptions.AuthenticationException;
import com.phaxio.resources.Fax;

import app.push.SnsPushClient;
import app.cloudsync.FaxSyncManager;
import app.cloudsync.SyncAction;
import app.fax.FaxRecord;
import app.fax.PurchaseRecord;
import app.database.FaxStorage;
import app.ui2.PhaxioClient;
import app.ui2.Preferences;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Assigned in onMessageReceived before use; downloadFaxAndThumbnail, sendFax and uploadFaxJob
     * read these fields without setting them.
     */
    public PhaxioClient phaxioClient;
    public FaxStorage database;
    public Preferences appPrefs;
    public FirebaseAnalytics analytics;  
    /**
     * lastError, retryCount and shouldRetry carry state across recursive sendFax attempts;
     * lastError holds the latest failure message, with the provider name replaced by "server".
     */
    public String lastError;
    public int retryCount = 1;
    public Boolean shouldRetry = false;


    @Override
    public void onMessageReceived(RemoteMessage message) {
        if(message.getData().get("alert") != null) {
            // FCM Push Notification
            if(message.getData().get("faxID")!=null) {
                // Any exception in this branch, including a non-numeric "faxID", "num_pages" or
                // "cost", is swallowed, so a malformed push is dropped without a notification or a
                // record.
                try {
                    database = FaxStorage.getInstance(MyFirebaseMessagingService.this);
                    String faxId = message.getData().get("faxID");
                    int id = Integer.parseInt(faxId);

                    FaxRecord fax = database.getFaxInfoByFaxId(faxId);
                    String userId = message.getData().get("userID");

                    // An existing record with this fax id means the push was already handled, so a
                    // duplicate inserts nothing and shows no notification.
                    if(fax == null) {
                        appPrefs = Preferences.getInstance(MyFirebaseMessagingService.this);
                        String endpoint = message.getData().get("endpoint");
                        // The push is acted on only when its userID and endpoint both equal the
                        // user id and endpoint stored on this device.
                        if(appPrefs.getUserId()!=null && appPrefs.getUserId().equals(userId) && endpoint!=null && endpoint.equals(appPrefs.getEndpoint())) {


                            // viewIndex 2 makes the notification open MainActivity with
                            // "whichview" set to 2.
                            showNotification(message.getData().get("alert"), 2);

                            phaxioClient = PhaxioClient.getInstance(MyFirebaseMessagingService.this);

                            String updated =  message.getData().get("updateAt");
                            String faxCreated =  message.getData().get("createAt");
                            String fromNumber =  message.getData().get("from_number");
                            String numPages =  message.getData().get("num_pages");
                            String toNumber =  message.getData().get("to_number");
                            String cost =  message.getData().get("cost");

                            FaxRecord record = new FaxRecord();
                            record.status = 5;

                            String path = getExternalFilesDir("") + "/TorneRix/Receive/";
                            File folder = new File(path);
                            if(!folder.exists())
                                folder.mkdirs();

                            // The file is named after the numeric id, e.g. id 123 gives
                            // ".../TorneRix/Receive/123.pdf". The thumbnail name is derived from
                            // it.
                            record.path = path + id + ".pdf";

                            record.faxId = faxId;
                            // uuid joins the user id and fax id without a separator; for example,
                            // "u7" and "123" give "u7123".
                            record.uuid = userId + faxId;
                            record.updateAt = updated;
                            record.createAt = faxCreated;
                            record.fromNumber = fromNumber;
                            record.toNumber = toNumber;
                            record.pages = Integer.parseInt(numPages);
                            record.cost = Integer.parseInt(cost);
                            record.type = 1;
                            record.userID = userId;

                            // The record is inserted before the download, so it exists even if the
                            // file download later fails.
                            database.insertFaxInfo(record, false);


                            // The download runs on this callback's thread and finishes before
                            // "datachange" is broadcast; setPackage limits that broadcast to this
                            // app.
                            downloadFaxAndThumbnail(id, record.path);
                            Intent intent = new Intent();
                            intent.setAction("datachange");
                            intent.setPackage(getPackageName());
                            sendBroadcast(intent);
                        }
                    }
                } catch(Exception e) {
                }
                
            } else {
                database = FaxStorage.getInstance(MyFirebaseMessagingService.this);
                if(message.getData().get("oldfaxid")!=null) {
                    try {

                        // Timestamps use a 17-digit UTC pattern from year to milliseconds, the
                        // same format sendFax writes.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String oldFaxId = message.getData().get("oldfaxid");
                        String newFaxId = message.getData().get("newfaxid");
                        FaxRecord fax = database.getFaxInfoByFaxId(oldFaxId);

                        // Only a fax that is already stored is renamed; it is saved with
                        // syncStatus 1, status 4, an empty error and the current UTC time.
                        if(fax!=null) {
                            fax.faxId = newFaxId;
                            fax.syncStatus = 1;
                            fax.updateAt = dateFormat.format(new Timestamp(System.currentTimeMillis()));
                            fax.error = "";
                            fax.status = 4;
                            database.saveFaxInfo(fax, true);
                        }
                        
                    } catch(Exception e) {
                    }                    
                }
                
                appPrefs = Preferences.getInstance(MyFirebaseMessagingService.this);
                boolean showAlert = true;
                // The alert is suppressed when the stored purchase record for the current user has
                // a platform containing "error"; with no user id or no record, it is shown.
                if(appPrefs.getUserId()!=null) {
                    database = FaxStorage.getInstance(MyFirebaseMessagingService.this);

                    PurchaseRecord user = database.getUserByUserId(appPrefs.getUserId());
                    if(user != null) {
                        if(user.platform.contains("error"))
                            showAlert = false;
                    }
                }
                
                if(showAlert) {
                    showNotification(message.getData().get("alert"), 1);
                }
            }
            
        } else {
            
            // A push without "alert" is acted on only when "changekey" names a stored fax.
            String changeKey = message.getData().get("changekey");
            database = FaxStorage.getInstance(MyFirebaseMessagingService.this);
            FaxRecord faxRecord = database.getFaxInfoByFaxId(changeKey);
                        
            if(faxRecord!=null) {
                // Resetting to 1 gives every fresh send up to three attempts: the first two
                // failures raise the count to 2 and 3, which still allow a retry, and the third
                // failure makes it 4, which stops further retries.
                retryCount = 1;
                appPrefs = Preferences.getInstance(MyFirebaseMessagingService.this);

                phaxioClient = PhaxioClient.getInstance(MyFirebaseMessagingService.this);

                analytics = FirebaseAnalytics.getInstance(MyFirebaseMessagingService.this);

                sendFax(faxRecord);
            }
        }
    }
    
    /**
     * Calls retrieve for the fax every time, but writes files only when the PDF or its thumbnail
     * is missing. Example: pdfPath ".../TorneRix/Receive/123.pdf" yields baseName "123" (the text
     * after the last "/" and before the 4-character ".pdf") and thumbnail
     * ".../TorneRix/thumbnail/123.jpg". Errors are caught and dropped, so in that case no
     * "filedownsuccess" is sent.
     */
    public final void downloadFaxAndThumbnail(int faxId, String pdfPath) {
        Log.v("mtest", "aaaaaa11 " + faxId);

         try {

             Fax retrieved = phaxioClient.defaultClient.fax.retrieve(faxId);
             File pdfFile = new File(pdfPath);
             String baseName = pdfPath.substring(pdfPath.lastIndexOf("/")+1, pdfPath.length() - 4);
             String thumbnailPath = this.getExternalFilesDir("") + "/TorneRix/thumbnail/" + baseName + ".jpg";
             File thumbnailFile = new File(thumbnailPath);
             if (pdfFile.exists() == false || thumbnailFile.exists() == false) {

                Log.v("mtest", "aaaaaa22 download ");

                // Both files are written again even when only one of them is missing.
                retrieved.file().toFile(pdfPath);
                retrieved.file().smallJpeg().toFile(thumbnailPath);

                Intent intent = new Intent();
                intent.setAction("filedownsuccess");
                intent.setPackage(getPackageName());

                intent.putExtra("faxid", "" + faxId);
                intent.putExtra("thumpath", "" + thumbnailPath);
                
                // Sent through LocalBroadcastManager, so only receivers registered with it in this
                // process get the fax id and thumbnail path.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }

        } catch (Exception e){

        }
    }
    

    /**
     * The token is saved at once; endpoint registration runs on a separate thread, so this
     * callback returns without waiting for it.
     */
    @Override
    public void onNewToken(String token) {
        final Preferences prefs = Preferences.getInstance(MyFirebaseMessagingService.this);
        prefs.setToken(token);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SnsPushClient snsPushClient = new SnsPushClient(MyFirebaseMessagingService.this, token);
                    String endpointArn = snsPushClient.registerEndpointArn(token);
                    prefs.setEndpoint(endpointArn);
                } catch (Exception e) {
                    // On failure both token and endpoint are cleared to empty strings, and
                    // uploadFaxJob then uploads nothing because it checks for an empty endpoint.
                    prefs.setToken("");
                    prefs.setEndpoint("");
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        
    }
    
    /**
     * Runs only when an endpoint is stored, and needs appPrefs to be assigned beforehand, which
     * onMessageReceived does.
     */
    public final void uploadFaxJob(FaxRecord record) {
        
        if(appPrefs.getEndpoint()!=null && !appPrefs.getEndpoint().equals("")) {
            FaxJobListTable faxJobListTable = new FaxJobListTable();
            faxJobListTable.setFaxID(record.faxId);
            // Uses the same number format as sendFax; for example, areaCode 44 and toNumber 123456
            // give "+44 123456".
            String faxNumber = "+" + record.areaCode + " " + record.toNumber;
            faxJobListTable.setFaxNumber(faxNumber);
            faxJobListTable.setEndpointArn(appPrefs.getEndpoint());
            faxJobListTable.setRecipientName(record.toName);
            faxJobListTable.setType(record.type);
            faxJobListTable.setPages(record.pages);
            faxJobListTable.setUserID(appPrefs.getUserId());

            FaxSyncManager manager = new FaxSyncManager(MyFirebaseMessagingService.this);
            manager.faxJobListTable = faxJobListTable;
            manager.runSyncTask(SyncAction.UPLOADFAXJOBLIST);
        }
    }
    
    /**
     * viewIndex 2 adds the "whichview" extra; any other value opens MainActivity without it.
     */
    public void showNotification(String text, int viewIndex)
    {
        NotificationManager notificationManager;

        PendingIntent pendingIntent = null;

        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
        
        if(viewIndex == 2)
            intent.putExtra("whichview", 2);
        
        // Casting the millisecond clock to int gives each alert its own id, so alerts stack
        // instead of replacing one another.
        int notifyID = (int) System.currentTimeMillis();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // The request code is viewIndex, so each kind of alert keeps its own PendingIntent and a
            // later alert without "whichview" does not strip it from a fax alert.
            pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, viewIndex, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else{
            pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, viewIndex, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The build() at the end of this chain is discarded; the posted notification is built
        // again after the channel id is set.
        Notification.Builder notificationBuilder = new Notification.Builder(MyFirebaseMessagingService.this);
        notificationBuilder.setSmallIcon(R.mipmap.notificationlogo)
        .setContentText(text).setContentIntent(pendingIntent).setAutoCancel(true)
        .build();
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(
                    "chanelid", "tornerix_notify", NotificationManager.IMPORTANCE_HIGH);
                notificationBuilder.setChannelId("chanelid"); // Channel ID
                notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(notifyID, notificationBuilder.build());
    }

    /**
     * Sends the record's PDF to one recipient through the Phaxio client. A returned id other than
     * 0 counts as success: the record takes that id and the current UTC time, is marked pending in
     * storage, and a fax job is uploaded. Otherwise, and for an exception whose message contains
     * "Rate", retryCount rises and the method calls itself after a one-second sleep while
     * retryCount is at most 3; authentication errors and all other exceptions end the attempts at
     * once.
     */
    public final void sendFax(FaxRecord record) {
        // Only lastError and shouldRetry are reset per attempt; retryCount keeps counting across
        // recursive calls.
        lastError = "";
        try {

            shouldRetry = false;

            List<File> files = new ArrayList<>();
            File pdfFile = new File(record.path);
            files.add(pdfFile);

            List<String> recipients = new ArrayList<>();
            String faxNumber = "+" + record.areaCode + " " + record.toNumber;
            recipients.add(faxNumber);

            HashMap<String, Object> faxParams = new HashMap<String, Object>();
            // "to[]" and "file[]" each carry a one-element list.
            faxParams.put("to[]", recipients);
            faxParams.put("file[]", files);
            Fax fax = phaxioClient.defaultClient.fax.create(faxParams);
            if (fax.id != 0) {

                record.syncStatus = 1;
                record.faxId = fax.id + "";
                record.type = 1;
                
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                record.updateAt = dateFormat.format(new Timestamp(System.currentTimeMillis()));
                
                Bundle bundle = new Bundle();
                bundle.putString("setkey", "cancelchangesuccessbynot");
                // A "SendStatus" event is logged on success; analytics must have been assigned in
                // onMessageReceived.
                analytics.logEvent("SendStatus", bundle);

                database.markFaxInfoPending(record);
                
                uploadFaxJob(record);

            } else {
                retryCount++;
                shouldRetry = true;

                // The error text comes from the first recipient; without recipients, a generic
                // localized message is used.
                List<Recipient> faxRecipients = fax.recipients;
                if(faxRecipients!=null && faxRecipients.size()>0) {
                    Recipient firstRecipient = fax.recipients.get(0);
                    lastError = firstRecipient.errorMessage;
                    // For example, an error reading "Phaxio rejected" becomes "server rejected".
                    if(lastError.contains("Phaxio")) {
                        lastError = lastError.replace("Phaxio", "server");
                    }
                    
                } else {
                    lastError = this.getResources().getString(R.string.fax_service_error);
                }
            }
        } catch (Exception ex) {
            //Something happened that wasn't caught above
            if (ex instanceof AuthenticationException) {
                // Authentication failures are not retried, since another attempt would use the
                // same credentials.
                lastError = ex.getMessage();
                if(lastError != null && lastError.contains("Phaxio")) {
                    lastError = lastError.replace("Phaxio", "server");
                }
                shouldRetry = false;
            } else if (ex.getMessage() != null && ex.getMessage().contains("Phaxio API")) {
                lastError = ex.getMessage();
                lastError = lastError.replace("Phaxio API", "server");
                shouldRetry = false;
            } else {
                lastError = ex.getMessage();
                // Only messages containing "Rate" are treated as transient and retried; a null
                // message is not retried.
                if(lastError != null && lastError.contains("Rate")) {
                    retryCount++;
                    shouldRetry = true;
                } else
                    shouldRetry = false;
            }
        }

        // Each retry sleeps one second on the current thread and then recurses, so after the reset
        // in onMessageReceived at most two retries follow the first attempt.
        if (retryCount <= 3 && shouldRetry) {
            shouldRetry = false;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendFax(record);
        }
    }

}
