/*
 * Keeps the app's local SQLite copies of fax, credit and user purchase records, and starts cloud
 * uploads when they change. One shared FaxStorage, reached through getInstance, holds a single
 * writable database taken from the shared FaxDatabaseHelper, with write-ahead logging on. It also
 * holds a DynamoClientProvider that it hands to each FaxSyncManager it creates. Reads query one
 * table and turn the cursor into records through TorneRixUtils. Most writes build ContentValues,
 * insert or update a row matched by UUID, faxId, creditID or userID, then convert the record into
 * a sync table and start an upload action. markAllFaxInfoRead and the three update...SyncStatus
 * methods write local columns only.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.cloudsync.DynamoClientProvider;
import app.cloudsync.FaxSyncManager;
import app.cloudsync.SyncAction;
import app.fax.CreditRecord;
import app.fax.FaxRecord;
import app.fax.PurchaseRecord;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;

import java.util.ArrayList;

/**
 * Single access point for the faxinfo, creditsinfo and user tables. Every method works on the one
 * database opened in the constructor.
 */
public class FaxStorage
{
    /**
     * Set on the first getInstance call and returned on every later call. It is public and not
     * final, so it can also be read or assigned from outside.
     */
    public static FaxStorage instance;
    public Context context;
    public FaxDatabaseHelper helper;
    /**
     * Opened once in the constructor and used by every query and write below. No method in this
     * class closes it.
     */
    public SQLiteDatabase database;
    /**
     * Passed to every FaxSyncManager this object creates, so all uploads from one FaxStorage share
     * this provider.
     */
    public DynamoClientProvider clientProvider;
    
    public FaxStorage(Context context)
    {
        this.context = context;

        // Double-checked locking on the helper class. The outer check skips the lock once the
        // helper exists. The inner check stops two threads that both saw null from each building a
        // helper.
        if (FaxDatabaseHelper.instance == null) {
            synchronized (FaxDatabaseHelper.class) {
                if (FaxDatabaseHelper.instance == null) {
                    // The helper is built from the application context rather than the caller's
                    // context, so it holds nothing tied to a shorter-lived component.
                    Context applicationContext = context.getApplicationContext();
                    FaxDatabaseHelper.instance = new FaxDatabaseHelper(applicationContext);
                }
            }
        }

        helper = FaxDatabaseHelper.instance;

        // SQLiteOpenHelper may create or upgrade the schema on this first call. Later calls on the
        // same helper reuse its open database.
        database = helper.getWritableDatabase();
        // Write-ahead logging lets reads run while a write is in progress on the same database.
        database.enableWriteAheadLogging();

        // A new provider is made for each FaxStorage. Only callers that go through getInstance
        // share a single one.
        clientProvider = new DynamoClientProvider(context);
    }

    /**
     * Synchronized, so two threads that call this at the same time cannot both see null and each
     * build a FaxStorage.
     */
    public static synchronized FaxStorage getInstance(Context context)
    {
        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            instance = new FaxStorage(applicationContext);
        }

        return instance;
    }

    /**
     * Sets syncstatus to 1 and hasview to 0, and refreshes faxId and type on the row matching
     * record.uuid. The upload always runs, even when no row matched the UUID.
     */
    public void markFaxInfoPending(FaxRecord record)
    {
        ContentValues values = new ContentValues();

        values.put("updateAt", record.updateAt);
        values.put("syncstatus", Integer.valueOf(1));
        values.put("hasview", Integer.valueOf(0));
        values.put("faxId", record.faxId);
        values.put("type", Integer.valueOf(record.type));

        database.update("faxinfo", values, "UUID = ?", new String[] { record.uuid });

        // The sync table is built from record, not from the stored row. record must already hold
        // the updateAt, faxId and type just written for the upload to match the database.
        FaxSyncManager syncManager = new FaxSyncManager(context, clientProvider);
        syncManager.faxTable = TorneRixUtils.toFaxTable(record);
        syncManager.runSyncTask(SyncAction.UPLOADFAXINFOS);
    }

    public FaxRecord getFaxInfoByUuid(String uuid)
    {
        // String.valueOf turns a null uuid into the text "null". A null argument therefore
        // searches for that literal value instead of throwing.
        ArrayList<FaxRecord> list = TorneRixUtils.readFaxList(this.database.query(
                "faxinfo",
                null,
                "UUID = ?",
                new String[] { String.valueOf(uuid) },
                null,
                null,
                null));
        // No ordering is given, so if several rows share a UUID, which one comes first is up to
        // SQLite.
        if (list.size() > 0)
            return list.get(0);
        return null;
    }

    public FaxRecord getFaxInfoByFaxId(String faxId)
    {
        // Same lookup as getFaxInfoByUuid, but keyed on faxId. A null faxId is searched as the
        // text "null".
        ArrayList<FaxRecord> list = TorneRixUtils.readFaxList(this.database.query(
                "faxinfo",
                null,
                "faxId = ?",
                new String[] { String.valueOf(faxId) },
                null,
                null,
                null));
        // Returns only the first match. With no orderBy, the choice among duplicate faxIds is not
        // defined.
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public ArrayList<CreditRecord> getCreditsByUser(String userID)
    {
        // Returns every credit row for the user, deleted or not, ordered by createAt descending.
        return TorneRixUtils.readCreditList(this.database.query(
                "creditsinfo",
                null,
                "userID = ?",
                new String[] { String.valueOf(userID) },
                null,
                null,
                "createAt desc"));
    }

    public ArrayList<FaxRecord> getFaxInfosByStatus(int status,String userID)
    {
        // status is written straight into the SQL as an int, and only userID is bound. Rows with
        // isDelete other than 0 are left out. The newest updateAt comes first.
        return TorneRixUtils.readFaxList(this.database.query(
                "faxinfo",
                null,
                "isDelete = 0 and status = "+status+" and userID= ?",
                new String[] { String.valueOf(userID) },
                null,
                null,
                "updateAt desc"));
    }

    public ArrayList<FaxRecord> getSentFaxInfosByStatusSince(int status,String userID, String createAt)
    {
        // Limited to rows with sendtype 1. The test on createAt is strictly greater, so a row
        // whose createAt equals the argument is left out.
        return TorneRixUtils.readFaxList(this.database.query(
                "faxinfo",
                null,
                "isDelete = 0 and sendtype = 1 and status = "+status+" and userID= ? and createAt > ?",
                new String[] { String.valueOf(userID), String.valueOf(createAt) },
                null,
                null,
                "updateAt desc"));
    }

    public boolean hasCredit(String creditID)
    {
        boolean exists = false;
        // Only whether a row exists matters here; the columns read are not used.
        Cursor cursor = this.database.query(
                "creditsinfo",
                null,
                "creditID = ?",
                new String[] { String.valueOf(creditID) },
                null, null, null);
        if (cursor != null) {
            // moveToNext is true when at least one row matches. The cursor is closed before
            // returning, because nothing else in this method reads it.
            exists = cursor.moveToNext();
            cursor.close();
        }
        return exists;
    }

    public PurchaseRecord getUserByUserId(String userID)
    {
        // Reads the user table, whose rows map to PurchaseRecord. If more than one row has the
        // same userID, only the first is returned.
        ArrayList<PurchaseRecord> list = TorneRixUtils.readUserList(this.database.query(
                "user",
                null,
                "userID = ?",
                new String[] { String.valueOf(userID) },
                null,
                null,
                null));
        if (list.size() > 0)
            return list.get(0);
        return null;
    }

    public boolean insertCredits(CreditRecord credit,boolean upload)
    {
        boolean exists = false;
        // Only types 2 and 5 are checked for an existing creditID. For example, a type 2 credit
        // whose creditID is already stored is skipped. A type 3 credit is always inserted, even if
        // its creditID exists.
        if (credit.type == 2) {

            exists = hasCredit(credit.creditID);
        } else if (credit.type == 5) {

            exists = hasCredit(credit.creditID);
        }

        // The row is inserted only when no duplicate was found. Every column comes from credit as
        // it is, including syncstatus and isDelete.
        if (!exists) {
            ContentValues values = new ContentValues();
            values.put("faxNumber", credit.faxNumber);
            values.put("PurchaseID", credit.purchaseID);
            values.put("creditID", credit.creditID);
            values.put("type", Integer.valueOf(credit.type));
            values.put("credits", Integer.valueOf(credit.credits));
            values.put("createAt", credit.createAt);
            values.put("userID", credit.userID);
            values.put("syncstatus", Integer.valueOf(credit.syncStatus));
            values.put("recreateAt", credit.recreateAt);
            values.put("isDelete", Integer.valueOf(credit.isDelete));
            this.database.insert("creditsinfo", null, values);
            // The upload runs only after a new row was inserted. A skipped duplicate is never
            // re-uploaded, whatever upload is set to.
            if (upload)
            {
                FaxSyncManager syncManager = new FaxSyncManager(this.context, clientProvider);
                syncManager.creditTable = TorneRixUtils.toCreditTable(credit);
                syncManager.runSyncTask(SyncAction.UPLOADCREDITS);
            }
        }
        // True means the credit was already stored and nothing was written or uploaded. False
        // means it was inserted, which always happens for types other than 2 and 5.
        return exists;
    }

    public void insertFaxInfo(FaxRecord faxinfo, boolean upload)
    {
        // Builds the full faxinfo row, with UUID and sendtype included, from faxinfo's fields.
        ContentValues values = new ContentValues();
        values.put("pages", Integer.valueOf(faxinfo.pages));
        values.put("cost", Integer.valueOf(faxinfo.cost));
        values.put("notice", Integer.valueOf(faxinfo.notice));
        values.put("status", Integer.valueOf(faxinfo.status));
        values.put("toName", faxinfo.toName);
        values.put("toNumber", faxinfo.toNumber);
        values.put("areaCode", faxinfo.areaCode);
        values.put("areaCodeIndex", Integer.valueOf(faxinfo.areaCodeIndex));
        values.put("faxId", faxinfo.faxId);
        values.put("fromName", faxinfo.fromName);
        values.put("fromNumber", faxinfo.fromNumber);
        values.put("fromEmail", faxinfo.fromEmail);
        values.put("subject", faxinfo.subject);
        values.put("comment", faxinfo.comment);
        values.put("path", faxinfo.path);
        values.put("userID", faxinfo.userID);
        values.put("updateAt", faxinfo.updateAt);
        values.put("createAt", faxinfo.createAt);
        values.put("error", faxinfo.error);
        values.put("hasCover", Integer.valueOf(faxinfo.hasCover));
        values.put("isDelete", Integer.valueOf(faxinfo.isDelete));
        values.put("hasview", Integer.valueOf(faxinfo.hasView));
        values.put("syncstatus", Integer.valueOf(faxinfo.syncStatus));
        values.put("UUID", faxinfo.uuid);
        values.put("type", Integer.valueOf(faxinfo.type));
        values.put("sendtype", Integer.valueOf(faxinfo.sendType));
        // The row id returned by insert is not checked, so the upload below runs whatever the
        // insert's outcome.
        this.database.insert("faxinfo", null, values);
        // When upload is false, the row is stored locally only. Its syncstatus is whatever
        // faxinfo.syncStatus held.
        if (upload)
        {
            FaxSyncManager syncManager = new FaxSyncManager(this.context, clientProvider);
            syncManager.faxTable = TorneRixUtils.toFaxTable(faxinfo);
            syncManager.runSyncTask(SyncAction.UPLOADFAXINFOS);
        }
    }

    public void insertUser(PurchaseRecord user,boolean upload)
    {
        // Copies every user column, including both groups of subscription fields (rec_ and sen_),
        // from the record.
        ContentValues values = new ContentValues();
        values.put("userID", user.userID);
        values.put("userEmail", user.userEmail);
        values.put("createAt", user.createAt);
        values.put("updateAt", user.updateAt);
        values.put("syncstatus", Integer.valueOf(user.syncStatus));
        values.put("checktime", user.checkTime);
        values.put("watchtime", user.watchTime);
        values.put("hasgetfree", Integer.valueOf(user.hasGetFree));
        values.put("hasbuy", Integer.valueOf(user.hasBuy));
        values.put("hassent", Integer.valueOf(user.hasSent));
        values.put("platform", user.platform);
        values.put("isblank", Integer.valueOf(user.isBlank));
        values.put("country", user.country);
        values.put("allpage", Integer.valueOf(user.allPage));
        values.put("accounttype", Integer.valueOf(user.accountType));
        values.put("rec_subId", user.recSubId);
        values.put("rec_purchaseToken", user.recPurchaseToken);
        values.put("rec_OrderId", user.recOrderId);
        values.put("rec_subAt", user.recSubAt);
        values.put("rec_isRenewing", Integer.valueOf(user.recIsRenewing));
        values.put("rec_isRelease", Integer.valueOf(user.recIsRelease));
        values.put("rec_dueDate", user.recDueDate);
        values.put("faxNumber", user.faxNumber);
        values.put("endpointArn", user.endpointArn);
        values.put("faxNumberCreateAt", user.faxNumberCreateAt);
        values.put("seecredit", Integer.valueOf(user.seeCredit));
        values.put("seenumber", Integer.valueOf(user.seeNumber));
        values.put("seetype", user.seeType);
        values.put("showcheck", Integer.valueOf(user.showCheck));
        values.put("sen_subId", user.senSubId);
        values.put("sen_purchaseToken", user.senPurchaseToken);
        values.put("sen_OrderId", user.senOrderId);
        values.put("sen_subAt", user.senSubAt);
        values.put("sen_isRenewing", Integer.valueOf(user.senIsRenewing));
        values.put("sen_isRelease", Integer.valueOf(user.senIsRelease));
        values.put("sen_dueDate", user.senDueDate);
        values.put("deviceID", user.deviceID);
        values.put("seesubs", Integer.valueOf(user.seeSubs));
        // As with the other inserts, the result of insert is ignored.
        database.insert("user", null, values);
        FaxSyncManager syncManager;
        if (upload)
        {
            syncManager = new FaxSyncManager(this.context, clientProvider);
            syncManager.userTable = TorneRixUtils.toUserTable(user);
            // User uploads go through runSyncTaskOnThreadPool, while fax and credit uploads in
            // this class call runSyncTask.
            syncManager.runSyncTaskOnThreadPool(SyncAction.UPLOADUSERS);
        }
    }

    /**
     * Matches on creditID and also writes creditID back, so the key column never changes here. If
     * no row matches, nothing is stored, but the upload still runs when upload is set.
     */
    public void updateCredits(CreditRecord credit, boolean upload)
    {
        // Every stored column is overwritten from credit, so fields left at their defaults on the
        // object replace what is in the row.
        ContentValues values = new ContentValues();
        values.put("faxNumber", credit.faxNumber);
        values.put("PurchaseID", credit.purchaseID);
        values.put("creditID", credit.creditID);
        values.put("type", Integer.valueOf(credit.type));
        values.put("credits", Integer.valueOf(credit.credits));
        values.put("createAt", credit.createAt);
        values.put("userID", credit.userID);
        values.put("syncstatus", Integer.valueOf(credit.syncStatus));
        values.put("recreateAt", credit.recreateAt);
        values.put("isDelete", Integer.valueOf(credit.isDelete));

        // Bound argument. A null creditID here is not turned into text, unlike the String.valueOf
        // calls in the queries.
        this.database.update("creditsinfo", values, "creditID=?", new String[] { credit.creditID });
        if (upload)
        {
            FaxSyncManager syncManager = new FaxSyncManager(this.context, clientProvider);
            syncManager.creditTable = TorneRixUtils.toCreditTable(credit);
            syncManager.runSyncTask(SyncAction.UPLOADCREDITS);
        }
    }

    public void markFaxInfoRead(FaxRecord record)
    {
        // Only isDelete, updateAt, syncstatus and hasview change. syncstatus 1 and hasview 1 are
        // fixed values, not taken from the record.
        ContentValues values = new ContentValues();
        values.put("isDelete", Integer.valueOf(record.isDelete));
        values.put("updateAt", record.updateAt);
        values.put("syncstatus", Integer.valueOf(1));
        values.put("hasview", Integer.valueOf(1));

        this.database.update("faxinfo", values, "UUID = ?", new String[] { record.uuid });

        // record's own fields are not changed in this method. The sync table is built from them as
        // the caller left them, and the upload always runs.
        FaxSyncManager syncManager = new FaxSyncManager(this.context, clientProvider);
        syncManager.faxTable = TorneRixUtils.toFaxTable(record);
        syncManager.runSyncTask(SyncAction.UPLOADFAXINFOS);
    }

    /**
     * Matches the row by the uuid argument, but writes UUID from faxInfo.uuid. If the two differ, the
     * row's UUID is replaced. The upload always runs, as this method takes no upload flag, unlike
     * saveFaxInfo.
     */
    public void updateFaxInfoByUuid(FaxRecord faxInfo, String uuid)
    {
        ContentValues values = new ContentValues();
        values.put("pages", Integer.valueOf(faxInfo.pages));
        values.put("cost", Integer.valueOf(faxInfo.cost));
        values.put("notice", Integer.valueOf(faxInfo.notice));
        values.put("status", Integer.valueOf(faxInfo.status));
        values.put("toName", faxInfo.toName);
        values.put("toNumber", faxInfo.toNumber);
        values.put("areaCode", faxInfo.areaCode);
        values.put("areaCodeIndex", Integer.valueOf(faxInfo.areaCodeIndex));
        values.put("faxId", faxInfo.faxId);
        values.put("fromName", faxInfo.fromName);
        values.put("fromNumber", faxInfo.fromNumber);
        values.put("fromEmail", faxInfo.fromEmail);
        values.put("subject", faxInfo.subject);
        values.put("comment", faxInfo.comment);
        values.put("path", faxInfo.path);
        values.put("userID", faxInfo.userID);
        values.put("updateAt", faxInfo.updateAt);
        values.put("createAt", faxInfo.createAt);
        values.put("error", faxInfo.error);
        values.put("hasCover", Integer.valueOf(faxInfo.hasCover));
        values.put("isDelete", Integer.valueOf(faxInfo.isDelete));
        values.put("hasview", Integer.valueOf(faxInfo.hasView));
        values.put("syncstatus", Integer.valueOf(faxInfo.syncStatus));
        // Written from faxInfo.uuid, while the match below uses the uuid argument. This is how the
        // row's key can change.
        values.put("UUID", faxInfo.uuid);
        values.put("type", Integer.valueOf(faxInfo.type));
        values.put("sendtype", Integer.valueOf(faxInfo.sendType));

        // Matches on the uuid argument. When it equals faxInfo.uuid, this behaves like saveFaxInfo
        // with upload set to true.
        this.database.update("faxinfo", values, "UUID = ?", new String[] { uuid });

        FaxSyncManager syncManager = new FaxSyncManager(this.context, clientProvider);
        syncManager.faxTable = TorneRixUtils.toFaxTable(faxInfo);
        syncManager.runSyncTask(SyncAction.UPLOADFAXINFOS);
    }

    /**
     * Update only: if no row has faxInfo.uuid as its UUID, nothing is stored, yet the upload still
     * runs when upload is true. Use insertFaxInfo for new records.
     */
    public void saveFaxInfo(FaxRecord faxInfo, boolean upload)
    {
        ContentValues values = new ContentValues();
        values.put("pages", Integer.valueOf(faxInfo.pages));
        values.put("cost", Integer.valueOf(faxInfo.cost));
        values.put("notice", Integer.valueOf(faxInfo.notice));
        values.put("status", Integer.valueOf(faxInfo.status));
        values.put("toName", faxInfo.toName);
        values.put("toNumber", faxInfo.toNumber);
        values.put("areaCode", faxInfo.areaCode);
        values.put("areaCodeIndex", Integer.valueOf(faxInfo.areaCodeIndex));
        values.put("faxId", faxInfo.faxId);
        values.put("fromName", faxInfo.fromName);
        values.put("fromNumber", faxInfo.fromNumber);
        values.put("fromEmail", faxInfo.fromEmail);
        values.put("subject", faxInfo.subject);
        values.put("comment", faxInfo.comment);
        values.put("path", faxInfo.path);
        values.put("userID", faxInfo.userID);
        values.put("updateAt", faxInfo.updateAt);
        values.put("createAt", faxInfo.createAt);
        values.put("error", faxInfo.error);
        values.put("hasCover", Integer.valueOf(faxInfo.hasCover));
        values.put("isDelete", Integer.valueOf(faxInfo.isDelete));
        values.put("hasview", Integer.valueOf(faxInfo.hasView));
        values.put("syncstatus", Integer.valueOf(faxInfo.syncStatus));
        values.put("UUID", faxInfo.uuid);
        values.put("type", Integer.valueOf(faxInfo.type));
        values.put("sendtype", Integer.valueOf(faxInfo.sendType));

        // The row is found by faxInfo.uuid, and UUID is written back with the same value, so the
        // key stays as it was.
        this.database.update("faxinfo", values, "UUID = ?", new String[] { faxInfo.uuid });

        // When upload is false, only the local row changes, and its syncstatus is whatever
        // faxInfo.syncStatus held.
        if (upload)
        {
            FaxSyncManager syncManager = new FaxSyncManager(this.context, clientProvider);
            syncManager.faxTable = TorneRixUtils.toFaxTable(faxInfo);
            syncManager.runSyncTask(SyncAction.UPLOADFAXINFOS);
        }
    }

    /**
     * Saves the new status, resets hasview to 0 and sets syncstatus to 1. updateAt comes from
     * record.updateAt rather than the current time, so the caller must set it first.
     */
    public void updateFaxStatus(FaxRecord record, int status, String error)
    {
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(status));
        // The error is stored only for status 2 with a non-empty message. For example, status 2
        // with "timeout" writes error and sets record.error. Status 2 with "" or null, or any
        // other status, leaves the stored error as it was.
        if ((status == 2) && (error != null) && (!error.equals("")))
        {
            values.put("error", error);
            record.error = error;
        }
        values.put("updateAt", record.updateAt);
        values.put("syncstatus", Integer.valueOf(1));
        values.put("hasview", Integer.valueOf(0));

        this.database.update("faxinfo", values, "UUID = ?", new String[] { record.uuid });

        // record.status is set after the database write but before the sync table is built, so the
        // upload carries the new status.
        record.status = status;
        FaxSyncManager syncManager = new FaxSyncManager(this.context, clientProvider);
        syncManager.faxTable = TorneRixUtils.toFaxTable(record);
        syncManager.runSyncTask(SyncAction.UPLOADFAXINFOS);
    }

    public void markAllFaxInfoRead(int status)
    {
        // Sets hasview to 1 on every unviewed row with the given status, for all users. It neither
        // changes syncstatus nor starts an upload.
        ContentValues values = new ContentValues();
        values.put("hasview", Integer.valueOf(1));
        // The where clause is built by AppHelpers.concatStringInt from fixed text and the int
        // status. No bound arguments are passed.
        this.database.update("faxinfo", values, AppHelpers.concatStringInt("hasview = 0 and status = ", status), null);
    }

    /**
     * Matches on userID (user.userID) and writes every column from the record, so any field left unset
     * on the object overwrites the stored value.
     */
    public void updateUser(PurchaseRecord user, boolean upload)
    {
        // Same column set as insertUser, so insertUser and updateUser write identical fields for a
        // record.
        ContentValues values = new ContentValues();
        values.put("userID", user.userID);
        values.put("userEmail", user.userEmail);
        values.put("createAt", user.createAt);
        values.put("updateAt", user.updateAt);
        values.put("syncstatus", Integer.valueOf(user.syncStatus));
        values.put("checktime", user.checkTime);
        values.put("watchtime", user.watchTime);
        values.put("hasgetfree", Integer.valueOf(user.hasGetFree));
        values.put("hasbuy", Integer.valueOf(user.hasBuy));
        values.put("hassent", Integer.valueOf(user.hasSent));
        values.put("platform", user.platform);
        values.put("isblank", Integer.valueOf(user.isBlank));
        values.put("country", user.country);
        values.put("allpage", Integer.valueOf(user.allPage));
        values.put("accounttype", Integer.valueOf(user.accountType));
        values.put("rec_subId", user.recSubId);
        values.put("rec_purchaseToken", user.recPurchaseToken);
        values.put("rec_OrderId", user.recOrderId);
        values.put("rec_subAt", user.recSubAt);
        values.put("rec_isRenewing", Integer.valueOf(user.recIsRenewing));
        values.put("rec_isRelease", Integer.valueOf(user.recIsRelease));
        values.put("rec_dueDate", user.recDueDate);
        values.put("faxNumber", user.faxNumber);
        values.put("endpointArn", user.endpointArn);
        values.put("faxNumberCreateAt", user.faxNumberCreateAt);
        values.put("seecredit", Integer.valueOf(user.seeCredit));
        values.put("seenumber", Integer.valueOf(user.seeNumber));
        values.put("seetype", user.seeType);
        values.put("showcheck", Integer.valueOf(user.showCheck));
        values.put("sen_subId", user.senSubId);
        values.put("sen_purchaseToken", user.senPurchaseToken);
        values.put("sen_OrderId", user.senOrderId);
        values.put("sen_subAt", user.senSubAt);
        values.put("sen_isRenewing", Integer.valueOf(user.senIsRenewing));
        values.put("sen_isRelease", Integer.valueOf(user.senIsRelease));
        values.put("sen_dueDate", user.senDueDate);
        values.put("deviceID", user.deviceID);
        values.put("seesubs", Integer.valueOf(user.seeSubs));

        // userID is both the match key and a written column. Because both come from user.userID,
        // the key is never changed here.
        database.update("user", values, "userID = ?", new String[] { user.userID });

        if (upload)
        {
            FaxSyncManager syncManager = new FaxSyncManager(this.context, this.clientProvider);
            syncManager.userTable = TorneRixUtils.toUserTable(user);
            // Runs on the thread pool, like insertUser, and only when upload is true. With upload
            // false, the local row changes but no upload is started.
            syncManager.runSyncTaskOnThreadPool(SyncAction.UPLOADUSERS);
        }
    }

    /**
     * Marks the rows with this faxId as uploaded (syncstatus) with the stamp that went up.
     */
    public void updateFaxSyncStatus(String faxId, int syncStatus, String updateAt)
    {
        ContentValues values = new ContentValues();
        values.put("syncstatus", Integer.valueOf(syncStatus));
        values.put("updateAt", updateAt);
        // Every row sharing this faxId is updated, not only the first one.
        this.database.update("faxinfo", values, "faxId = ?", new String[] { faxId });
    }

    /**
     * Records a credit's upload result. The timestamp goes into createAt, because no updateAt is
     * written for credits anywhere in this class.
     */
    public void updateCreditSyncStatus(String creditID, int syncStatus, String createAt)
    {
        ContentValues values = new ContentValues();
        values.put("syncstatus", Integer.valueOf(syncStatus));
        // This overwrites the credit's stored createAt. getCreditsByUser sorts on that column, so
        // the credit's position in the list can change.
        values.put("createAt", createAt);
        this.database.update("creditsinfo", values, "creditID = ?", new String[] { creditID });
    }

    /**
     * Records a user's upload result by userID. It changes only syncstatus and updateAt and starts
     * no further upload.
     */
    public void updateUserSyncStatus(String userID, int syncStatus, String updateAt)
    {
        ContentValues values = new ContentValues();
        values.put("syncstatus", Integer.valueOf(syncStatus));
        values.put("updateAt", updateAt);
        this.database.update("user", values, "userID = ?", new String[] { userID });
    }
}
