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
import common.data.RecordMapper;

import java.util.ArrayList;

/**
 * Single access point for the faxinfo, creditsinfo and user tables. Each write goes to local
 * SQLite first, and then, where the code allows, the same record is handed to FaxSyncManager for
 * upload.
 */
public class FaxStorage
{
    public static FaxStorage instance;
    public Context context;
    public FaxDatabaseHelper helper;
    public SQLiteDatabase database;
    public DynamoClientProvider syncQueue;
    
    public FaxStorage(Context context)
    {
        this.context = context;

        // Double-checked lock, so concurrent first callers share one FaxDatabaseHelper. It is
        // built from the application context so the helper never holds on to an Activity.
        if (FaxDatabaseHelper.instance == null) {
            synchronized (FaxDatabaseHelper.class) {
                if (FaxDatabaseHelper.instance == null) {
                    Context applicationContext = context.getApplicationContext();
                    FaxDatabaseHelper.instance = new FaxDatabaseHelper(applicationContext);
                }
            }
        }

        helper = FaxDatabaseHelper.instance;

        // The first writable open may create or upgrade the schema. Write-ahead logging lets
        // readers on other threads run while a write is in progress.
        database = helper.getWritableDatabase();
        database.enableWriteAheadLogging();

        syncQueue = new DynamoClientProvider(context);
    }

    /**
     * Always stores the application context, so the singleton can outlive whichever component
     * first asked for it.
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
     * record.x. The upload always runs, even when no row matched the UUID.
     */
    public void markFaxInfoPending(FaxRecord record)
    {
        ContentValues values = new ContentValues();

        values.put("updateAt", record.p);
        values.put("syncstatus", Integer.valueOf(1));
        values.put("hasview", Integer.valueOf(0));
        values.put("faxId", record.h);
        values.put("type", Integer.valueOf(record.y));

        database.update("faxinfo", values, "UUID = ?", new String[] { record.x });

        FaxSyncManager syncManager = new FaxSyncManager(context, syncQueue);
        syncManager.faxTable = RecordMapper.toFaxTable(record);
        syncManager.runSyncTask(SyncAction.UPLOADFAXINFOS);
    }

    /**
     * Returns the first matching row, or null when none match. A null uuid becomes the text "null"
     * through String.valueOf, not SQL NULL.
     */
    public FaxRecord getFaxInfoByUuid(String uuid)
    {
        ArrayList<FaxRecord> list = RecordMapper.readFaxList(this.database.query(
                "faxinfo",
                null,
                "UUID = ?",
                new String[] { String.valueOf(uuid) },
                null,
                null,
                null));
        // There is no ORDER BY, so if several rows share a UUID, which one comes back is not
        // defined.
        if (list.size() > 0)
            return list.get(0);
        return null;
    }

    public FaxRecord getFaxInfoByFaxId(String faxId)
    {
        ArrayList<FaxRecord> list = RecordMapper.readFaxList(this.database.query(
                "faxinfo",
                null,
                "faxId = ?",
                new String[] { String.valueOf(faxId) },
                null,
                null,
                null));
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Only rows with this userID, newest createAt first.
     */
    public ArrayList<CreditRecord> getCreditsByUser(String userID)
    {
        return RecordMapper.readCreditList(this.database.query(
                "creditsinfo",
                null,
                "userID = ?",
                new String[] { String.valueOf(userID) },
                null,
                null,
                "createAt desc"));
    }

    /**
     * status is an int, so concatenating it can only add a number to the clause. userID stays a
     * bound argument.
     */
    public ArrayList<FaxRecord> getFaxInfosByStatus(int status,String userID)
    {
        return RecordMapper.readFaxList(this.database.query(
                "faxinfo",
                null,
                "isDelete = 0 and status = "+status+" and userID= ?",
                new String[] { String.valueOf(userID) },
                null,
                null,
                "updateAt desc"));
    }

    /**
     * createAt is bound as text. The value passed must use the same format as the stored createAt
     * values for ">" to compare them in time order.
     */
    public ArrayList<FaxRecord> getSentFaxInfosByStatusSince(int status,String userID, String createAt)
    {
        return RecordMapper.readFaxList(this.database.query(
                "faxinfo",
                null,
                "isDelete = 0 and sendtype = 1 and status = "+status+" and userID= ? and createAt > ?",
                new String[] { String.valueOf(userID), String.valueOf(createAt) },
                null,
                null,
                "updateAt desc"));
    }

    /**
     * True when at least one creditsinfo row has this creditID. The cursor is closed before
     * returning.
     */
    public boolean hasCredit(String credit)
    {
        boolean exists = false;
        Cursor cursor = this.database.query(
                "creditsinfo",
                null,
                "creditID = ?",
                new String[] { String.valueOf(credit) },
                null, null, null);
        if (cursor != null) {
            exists = cursor.moveToNext();
            cursor.close();
        }
        return exists;
    }

    public PurchaseRecord getUserByUserId(String userID)
    {
        ArrayList<PurchaseRecord> list = RecordMapper.readUserList(this.database.query(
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

    /**
     * Only credit types 2 and 5 are checked for an existing creditID. Every other type is inserted
     * unconditionally, so repeated calls add duplicate rows. The return value is true when the row
     * already existed and nothing was inserted or uploaded.
     */
    public boolean insertCredits(CreditRecord credit,boolean synct)
    {
        boolean exists = false;
        if (credit.d == 2) {

            exists = hasCredit(credit.c);
        } else if (credit.d == 5) {

            exists = hasCredit(credit.c);
        }

        if (!exists) {
            ContentValues values = new ContentValues();
            values.put("faxNumber", credit.a);
            values.put("PurchaseID", credit.b);
            values.put("creditID", credit.c);
            values.put("type", Integer.valueOf(credit.d));
            values.put("credits", Integer.valueOf(credit.e));
            values.put("createAt", credit.f);
            values.put("userID", credit.g);
            values.put("syncstatus", Integer.valueOf(credit.h));
            values.put("recreateAt", credit.j);
            values.put("isDelete", Integer.valueOf(credit.i));
            this.database.insert("creditsinfo", null, values);
            // The upload is queued only after a fresh insert, never for a skipped duplicate.
            if (synct)
            {
                FaxSyncManager syncManager = new FaxSyncManager(this.context, syncQueue);
                syncManager.creditTable = RecordMapper.toCreditTable(credit);
                syncManager.runSyncTask(SyncAction.UPLOADCREDITS);
            }
        }
        return exists;
    }

    /**
     * Plain insert with no duplicate check on UUID or faxId. The caller must make sure the record
     * is new.
     */
    public void insertFaxInfo(FaxRecord faxinfo, boolean synct)
    {
        ContentValues values = new ContentValues();
        values.put("pages", Integer.valueOf(faxinfo.a));
        values.put("cost", Integer.valueOf(faxinfo.b));
        values.put("notice", Integer.valueOf(faxinfo.c));
        values.put("status", Integer.valueOf(faxinfo.d));
        values.put("toName", faxinfo.e);
        values.put("toNumber", faxinfo.f);
        values.put("areaCode", faxinfo.g);
        values.put("areaCodeIndex", Integer.valueOf(faxinfo.w));
        values.put("faxId", faxinfo.h);
        values.put("fromName", faxinfo.i);
        values.put("fromNumber", faxinfo.j);
        values.put("fromEmail", faxinfo.k);
        values.put("subject", faxinfo.l);
        values.put("comment", faxinfo.m);
        values.put("path", faxinfo.n);
        values.put("userID", faxinfo.o);
        values.put("updateAt", faxinfo.p);
        values.put("createAt", faxinfo.q);
        values.put("error", faxinfo.r);
        values.put("hasCover", Integer.valueOf(faxinfo.s));
        values.put("isDelete", Integer.valueOf(faxinfo.t));
        values.put("hasview", Integer.valueOf(faxinfo.u));
        values.put("syncstatus", Integer.valueOf(faxinfo.v));
        values.put("UUID", faxinfo.x);
        values.put("type", Integer.valueOf(faxinfo.y));
        values.put("type", Integer.valueOf(faxinfo.y));
        values.put("sendtype", Integer.valueOf(faxinfo.z));
        this.database.insert("faxinfo", null, values);
        if (synct)
        {
            FaxSyncManager syncManager = new FaxSyncManager(this.context, syncQueue);
            syncManager.faxTable = RecordMapper.toFaxTable(faxinfo);
            syncManager.runSyncTask(SyncAction.UPLOADFAXINFOS);
        }
    }

    /**
     * Plain insert with no existence check. User uploads go through runSyncTaskOnThreadPool, while
     * fax and credit uploads use runSyncTask. updateUser follows the same split.
     */
    public void insertUser(PurchaseRecord user,boolean synct)
    {
        ContentValues values = new ContentValues();
        values.put("userID", user.a);
        values.put("userEmail", user.b);
        values.put("createAt", user.c);
        values.put("updateAt", user.d);
        values.put("syncstatus", Integer.valueOf(user.f));
        values.put("checktime", user.h);
        values.put("watchtime", user.i);
        values.put("hasgetfree", Integer.valueOf(user.g));
        values.put("hasbuy", Integer.valueOf(user.j));
        values.put("hassent", Integer.valueOf(user.k));
        values.put("platform", user.l);
        values.put("isblank", Integer.valueOf(user.m));
        values.put("country", user.n);
        values.put("allpage", Integer.valueOf(user.o));
        values.put("accounttype", Integer.valueOf(user.p));
        values.put("rec_subId", user.q);
        values.put("rec_purchaseToken", user.r);
        values.put("rec_OrderId", user.s);
        values.put("rec_subAt", user.t);
        values.put("rec_isRenewing", Integer.valueOf(user.u));
        values.put("rec_isRelease", Integer.valueOf(user.v));
        values.put("rec_dueDate", user.w);
        values.put("faxNumber", user.x);
        values.put("endpointArn", user.y);
        values.put("faxNumberCreateAt", user.z);
        values.put("seecredit", Integer.valueOf(user.A));
        values.put("seenumber", Integer.valueOf(user.B));
        values.put("seetype", user.C);
        values.put("showcheck", Integer.valueOf(user.e));
        values.put("sen_subId", user.D);
        values.put("sen_purchaseToken", user.E);
        values.put("sen_OrderId", user.F);
        values.put("sen_subAt", user.G);
        values.put("sen_isRenewing", Integer.valueOf(user.H));
        values.put("sen_isRelease", Integer.valueOf(user.I));
        values.put("sen_dueDate", user.J);
        values.put("deviceID", user.K);
        values.put("seesubs", Integer.valueOf(user.L));
        database.insert("user", null, values);
        FaxSyncManager syncManager;
        if (synct)
        {
            syncManager = new FaxSyncManager(this.context, syncQueue);
            syncManager.userTable = RecordMapper.toUserTable(user);
            syncManager.runSyncTaskOnThreadPool(SyncAction.UPLOADUSERS);
        }
    }

    /**
     * Matches on creditID and also writes creditID back, so the key column never changes here. If
     * no row matches, nothing is stored, but the upload still runs when synct is set.
     */
    public void updateCredits(CreditRecord credit, boolean synct)
    {
        ContentValues values = new ContentValues();
        values.put("faxNumber", credit.a);
        values.put("PurchaseID", credit.b);
        values.put("creditID", credit.c);
        values.put("type", Integer.valueOf(credit.d));
        values.put("credits", Integer.valueOf(credit.e));
        values.put("createAt", credit.f);
        values.put("userID", credit.g);
        values.put("syncstatus", Integer.valueOf(credit.h));
        values.put("recreateAt", credit.j);
        values.put("isDelete", Integer.valueOf(credit.i));

        this.database.update("creditsinfo", values, "creditID=?", new String[] { credit.c });
        if (synct)
        {
            FaxSyncManager syncManager = new FaxSyncManager(this.context, syncQueue);
            syncManager.creditTable = RecordMapper.toCreditTable(credit);
            syncManager.runSyncTask(SyncAction.UPLOADCREDITS);
        }
    }

    /**
     * Writes hasview = 1 and syncstatus = 1 to the row, and also copies isDelete and updateAt from
     * the record. The upload is built from the record object as passed in.
     */
    public void markFaxInfoRead(FaxRecord record)
    {
        ContentValues values = new ContentValues();
        values.put("isDelete", Integer.valueOf(record.t));
        values.put("updateAt", record.p);
        values.put("syncstatus", Integer.valueOf(1));
        values.put("hasview", Integer.valueOf(1));

        this.database.update("faxinfo", values, "UUID = ?", new String[] { record.x });

        FaxSyncManager syncManager = new FaxSyncManager(this.context, syncQueue);
        syncManager.faxTable = RecordMapper.toFaxTable(record);
        syncManager.runSyncTask(SyncAction.UPLOADFAXINFOS);
    }

    /**
     * Matches the row by the uuid argument, but writes UUID from faxInfo.x. If the two differ, the
     * row's UUID is replaced. The upload always runs, whatever synct-style preference the caller
     * may have.
     */
    public void updateFaxInfoByUuid(FaxRecord faxInfo, String uuid)
    {
        ContentValues values = new ContentValues();
        values.put("pages", Integer.valueOf(faxInfo.a));
        values.put("cost", Integer.valueOf(faxInfo.b));
        values.put("notice", Integer.valueOf(faxInfo.c));
        values.put("status", Integer.valueOf(faxInfo.d));
        values.put("toName", faxInfo.e);
        values.put("toNumber", faxInfo.f);
        values.put("areaCode", faxInfo.g);
        values.put("areaCodeIndex", Integer.valueOf(faxInfo.w));
        values.put("faxId", faxInfo.h);
        values.put("fromName", faxInfo.i);
        values.put("fromNumber", faxInfo.j);
        values.put("fromEmail", faxInfo.k);
        values.put("subject", faxInfo.l);
        values.put("comment", faxInfo.m);
        values.put("path", faxInfo.n);
        values.put("userID", faxInfo.o);
        values.put("updateAt", faxInfo.p);
        values.put("createAt", faxInfo.q);
        values.put("error", faxInfo.r);
        values.put("hasCover", Integer.valueOf(faxInfo.s));
        values.put("isDelete", Integer.valueOf(faxInfo.t));
        values.put("hasview", Integer.valueOf(faxInfo.u));
        values.put("syncstatus", Integer.valueOf(faxInfo.v));
        values.put("UUID", faxInfo.x);
        values.put("type", Integer.valueOf(faxInfo.y));
        values.put("sendtype", Integer.valueOf(faxInfo.z));

        this.database.update("faxinfo", values, "UUID = ?", new String[] { uuid });

        FaxSyncManager syncManager = new FaxSyncManager(this.context, syncQueue);
        syncManager.faxTable = RecordMapper.toFaxTable(faxInfo);
        syncManager.runSyncTask(SyncAction.UPLOADFAXINFOS);
    }

    /**
     * Update only: if no row has faxInfo.x as its UUID, nothing is stored, yet the upload still
     * runs when synct is true. Use insertFaxInfo for new records.
     */
    public void saveFaxInfo(FaxRecord faxInfo, boolean synct)
    {
        ContentValues values = new ContentValues();
        values.put("pages", Integer.valueOf(faxInfo.a));
        values.put("cost", Integer.valueOf(faxInfo.b));
        values.put("notice", Integer.valueOf(faxInfo.c));
        values.put("status", Integer.valueOf(faxInfo.d));
        values.put("toName", faxInfo.e);
        values.put("toNumber", faxInfo.f);
        values.put("areaCode", faxInfo.g);
        values.put("areaCodeIndex", Integer.valueOf(faxInfo.w));
        values.put("faxId", faxInfo.h);
        values.put("fromName", faxInfo.i);
        values.put("fromNumber", faxInfo.j);
        values.put("fromEmail", faxInfo.k);
        values.put("subject", faxInfo.l);
        values.put("comment", faxInfo.m);
        values.put("path", faxInfo.n);
        values.put("userID", faxInfo.o);
        values.put("updateAt", faxInfo.p);
        values.put("createAt", faxInfo.q);
        values.put("error", faxInfo.r);
        values.put("hasCover", Integer.valueOf(faxInfo.s));
        values.put("isDelete", Integer.valueOf(faxInfo.t));
        values.put("hasview", Integer.valueOf(faxInfo.u));
        values.put("syncstatus", Integer.valueOf(faxInfo.v));
        values.put("UUID", faxInfo.x);
        values.put("type", Integer.valueOf(faxInfo.y));
        values.put("sendtype", Integer.valueOf(faxInfo.z));

        this.database.update("faxinfo", values, "UUID = ?", new String[] { faxInfo.x });

        if (synct)
        {
            FaxSyncManager syncManager = new FaxSyncManager(this.context, syncQueue);
            syncManager.faxTable = RecordMapper.toFaxTable(faxInfo);
            syncManager.runSyncTask(SyncAction.UPLOADFAXINFOS);
        }
    }

    /**
     * Saves the new status, resets hasview to 0 and sets syncstatus to 1. updateAt comes from
     * record.p rather than the current time, so the caller must set it first.
     */
    public void updateFaxStatus(FaxRecord record, int status, String error)
    {
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(status));
        // The error text is stored only for status 2 with a non-empty message. In every other case
        // the existing error column is left untouched.
        if ((status == 2) && (error != null) && (!error.equals("")))
        {
            values.put("error", error);
            record.r = error;
        }
        values.put("updateAt", record.p);
        values.put("syncstatus", Integer.valueOf(1));
        values.put("hasview", Integer.valueOf(0));

        this.database.update("faxinfo", values, "UUID = ?", new String[] { record.x });

        // The in-memory record gets the new status (and error, above) before it is mapped, so the
        // uploaded table matches what was just written locally.
        record.d = status;
        FaxSyncManager syncManager = new FaxSyncManager(this.context, syncQueue);
        syncManager.faxTable = RecordMapper.toFaxTable(record);
        syncManager.runSyncTask(SyncAction.UPLOADFAXINFOS);
    }

    /**
     * Applies to every user's rows with the given status. It does not change syncstatus and queues
     * no upload, so the change stays local.
     */
    public void markAllFaxInfoRead(int status)
    {
        ContentValues values = new ContentValues();
        values.put("hasview", Integer.valueOf(1));
        this.database.update("faxinfo", values, AppHelpers.concatStringInt("hasview = 0 and status = ", status), null);
    }

    /**
     * Matches on userID (user.a) and writes every column from the record, so any field left unset
     * on the object overwrites the stored value.
     */
    public void updateUser(PurchaseRecord user, boolean synct)
    {
        ContentValues values = new ContentValues();
        values.put("userID", user.a);
        values.put("userEmail", user.b);
        values.put("createAt", user.c);
        values.put("updateAt", user.d);
        values.put("syncstatus", Integer.valueOf(user.f));
        values.put("checktime", user.h);
        values.put("watchtime", user.i);
        values.put("hasgetfree", Integer.valueOf(user.g));
        values.put("hasbuy", Integer.valueOf(user.j));
        values.put("hassent", Integer.valueOf(user.k));
        values.put("platform", user.l);
        values.put("isblank", Integer.valueOf(user.m));
        values.put("country", user.n);
        values.put("allpage", Integer.valueOf(user.o));
        values.put("accounttype", Integer.valueOf(user.p));
        values.put("rec_subId", user.q);
        values.put("rec_purchaseToken", user.r);
        values.put("rec_OrderId", user.s);
        values.put("rec_subAt", user.t);
        values.put("rec_isRenewing", Integer.valueOf(user.u));
        values.put("rec_isRelease", Integer.valueOf(user.v));
        values.put("rec_dueDate", user.w);
        values.put("faxNumber", user.x);
        values.put("endpointArn", user.y);
        values.put("faxNumberCreateAt", user.z);
        values.put("seecredit", Integer.valueOf(user.A));
        values.put("seenumber", Integer.valueOf(user.B));
        values.put("seetype", user.C);
        values.put("showcheck", Integer.valueOf(user.e));
        values.put("sen_subId", user.D);
        values.put("sen_purchaseToken", user.E);
        values.put("sen_OrderId", user.F);
        values.put("sen_subAt", user.G);
        values.put("sen_isRenewing", Integer.valueOf(user.H));
        values.put("sen_isRelease", Integer.valueOf(user.I));
        values.put("sen_dueDate", user.J);
        values.put("deviceID", user.K);
        values.put("seesubs", Integer.valueOf(user.L));

        database.update("user", values, "userID = ?", new String[] { user.a });

        if (synct)
        {
            FaxSyncManager syncManager = new FaxSyncManager(this.context, this.syncQueue);
            syncManager.userTable = RecordMapper.toUserTable(user);
            syncManager.runSyncTaskOnThreadPool(SyncAction.UPLOADUSERS);
        }
    }
}
