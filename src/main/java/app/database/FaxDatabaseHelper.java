/*
 * Manages the on-device SQLite database "test.db", which holds three tables (faxinfo, creditsinfo
 * and user) at schema version 6. A fresh install gets all three tables in their current shape from
 * onCreate. An older database is brought forward by onUpgrade, which walks through the versions
 * one step at a time. Each step rebuilds a table through a temporary copy, using the SQL strings
 * held in the fields. The copy appends constant default values for the columns that step adds.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FaxDatabaseHelper extends SQLiteOpenHelper
{
    public static volatile FaxDatabaseHelper instance=null;
    /**
     * Each copy string relies on SELECT * returning the old columns in the same order as the
     * leading columns of the new table, with the appended constants filling the new trailing
     * columns; if the value count does not match the column count, SQLite rejects the INSERT.
     */
    public String renameFaxInfoSql="alter table faxinfo rename to _temp_faxinfo";
    /**
     * Appends 0 as sendtype, so the old faxinfo must have exactly 26 columns, one fewer than the
     * rebuilt table.
     */
    public String copyFaxInfoSql="insert into faxinfo select *,0 from _temp_faxinfo";
    public String dropTempFaxInfoSql="drop table _temp_faxinfo";

    public String renameCreditsInfoSql="alter table creditsinfo rename to _temp_creditsinfo";
    /**
     * Old creditsinfo rows gain isDelete 0 and an empty-text recreateAt, so the old table must
     * hold 9 columns, two fewer than the rebuilt one.
     */
    public String copyCreditsInfoSql="insert into creditsinfo select *,0,'' from _temp_creditsinfo";
    public String dropTempCreditsInfoSql="drop table _temp_creditsinfo";

    public String renameUserSql="alter table user rename to _temp_user";
    public String dropTempUserSql="drop table _temp_user";
    /**
     * Used for version 1 to 2: 10 old columns plus hassent 0 and platform 'google' fill the
     * 12-column table.
     */
    public String copyUserGoogleSql="insert into user select *,0,'google' from _temp_user";
    /**
     * Used for version 2 to 3: sets isblank 0, country to the text '0', allpage 0 and accounttype
     * 0.
     */
    public String copyUserDefaultsSql="insert into user select *,0,'0',0,0 from _temp_user";
    /**
     * Used for version 3 to 4: supplies ten values for the rec_ columns, faxNumber, endpointArn
     * and faxNumberCreateAt, with 0 for the two rec_ flag columns and empty text for the rest.
     */
    public String copyUserBlankFieldsSql="insert into user select *,'','','','',0,0,'','','','' from _temp_user";
    /**
     * Used for version 4 to 5: showcheck, seecredit, seenumber and seetype all get 0, including
     * the TEXT column seetype.
     */
    public String copyUserZerosSql="insert into user select *,0,0,0,0 from _temp_user";
    /**
     * Used for version 5 to 6: supplies nine values for the sen_ columns, deviceID and seesubs,
     * with 0 for the two sen_ flags and for seesubs.
     */
    public String copyUserSeeSubsSql="insert into user select *,'','','','',0,0,'','',0 from _temp_user";

    public FaxDatabaseHelper(Context context)
    {
        // The version 6 here must equal the target of the last upgrade step, since
        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower than this number.
        super(context,"test.db",null, 6);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        // These three CREATE statements must stay identical to the schemas the final upgrade step
        // produces, so fresh and upgraded databases end up with the same columns.
        sqLiteDatabase.execSQL("CREATE TABLE faxinfo(_id INTEGER primary key autoincrement,pages INTEGER,cost INTEGER,toName TEXT,hasCover INTEGER,toNumber TEXT,areaCode TEXT,faxId TEXT,fromName TEXT,fromNumber TEXT,fromEmail TEXT,areaCodeIndex INTEGER,subject TEXT,comment TEXT,notice INTEGER,path TEXT,userID TEXT,updateAt TEXT,createAt TEXT,isDelete INTEGER,error TEXT,hasview INTEGER,syncstatus INTEGER,UUID TEXT,type INTEGER,status INTEGER,sendtype INTEGER)");
        sqLiteDatabase.execSQL("CREATE TABLE creditsinfo(_id INTEGER primary key autoincrement,faxNumber TEXT,PurchaseID TEXT,creditID TEXT," +
                "type INTEGER,credits INTEGER,createAt TEXT,userID TEXT,syncstatus INTEGER,isDelete INTEGER," +
                "recreateAt TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE user(_id INTEGER primary key autoincrement,userID TEXT,userEmail TEXT,createAt TEXT,updateAt TEXT,checktime TEXT,watchtime TEXT,hasgetfree INTEGER,hasbuy INTEGER,syncstatus INTEGER,hassent INTEGER,platform TEXT,isblank INTEGER,country TEXT,allpage INTEGER,accounttype INTEGER,rec_subId TEXT,rec_purchaseToken TEXT,rec_OrderId TEXT,rec_subAt TEXT,rec_isRenewing INTEGER DEFAULT 0,rec_isRelease INTEGER DEFAULT 0,rec_dueDate TEXT,faxNumber TEXT,endpointArn TEXT,faxNumberCreateAt TEXT,showcheck INTEGER,seecredit INTEGER,seenumber INTEGER,seetype TEXT,sen_subId TEXT,sen_purchaseToken TEXT,sen_OrderId TEXT,sen_subAt TEXT,sen_isRenewing INTEGER DEFAULT 0,sen_isRelease INTEGER DEFAULT 0,sen_dueDate TEXT,deviceID TEXT,seesubs INTEGER)");
    }

    // Each step renames the old table, recreates it with the new columns and copies the old rows over with default values.
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // The checks are sequential ifs rather than else-ifs, and each one bumps oldVersion, so a
        // version 1 database runs every step through to version 6; for example, oldVersion 3 skips
        // the first two blocks and runs steps 3, 4 and 5.
        if(oldVersion==1) {
            oldVersion++;
            // The rename must come before the CREATE because the new table reuses the name user,
            // and the temporary table is dropped only after its rows have been copied.
            sqLiteDatabase.execSQL(renameUserSql);
            sqLiteDatabase.execSQL("CREATE TABLE user(_id INTEGER primary key autoincrement,userID TEXT,userEmail TEXT,createAt TEXT,updateAt TEXT,checktime TEXT,watchtime TEXT,hasgetfree INTEGER,hasbuy INTEGER,syncstatus INTEGER,hassent INTEGER,platform TEXT)");
            sqLiteDatabase.execSQL(copyUserGoogleSql);
            sqLiteDatabase.execSQL(dropTempUserSql);
        }
        if(oldVersion==2){
            oldVersion++;
            sqLiteDatabase.execSQL(renameUserSql);
            sqLiteDatabase.execSQL("CREATE TABLE user(_id INTEGER primary key autoincrement,userID TEXT,userEmail TEXT,createAt TEXT,updateAt TEXT,checktime TEXT,watchtime TEXT,hasgetfree INTEGER,hasbuy INTEGER,syncstatus INTEGER,hassent INTEGER,platform TEXT,isblank INTEGER,country TEXT,allpage INTEGER,accounttype INTEGER)");
            sqLiteDatabase.execSQL(copyUserDefaultsSql);
            sqLiteDatabase.execSQL(dropTempUserSql);
        }
        if(oldVersion==3){
            oldVersion++;
            sqLiteDatabase.execSQL(renameUserSql);
            sqLiteDatabase.execSQL("CREATE TABLE user(_id INTEGER primary key autoincrement,userID TEXT,userEmail TEXT,createAt TEXT,updateAt TEXT,checktime TEXT,watchtime TEXT,hasgetfree INTEGER,hasbuy INTEGER,syncstatus INTEGER,hassent INTEGER,platform TEXT,isblank INTEGER,country TEXT,allpage INTEGER,accounttype INTEGER,rec_subId TEXT,rec_purchaseToken TEXT,rec_OrderId TEXT,rec_subAt TEXT,rec_isRenewing INTEGER DEFAULT 0,rec_isRelease INTEGER DEFAULT 0,rec_dueDate TEXT,faxNumber TEXT,endpointArn TEXT,faxNumberCreateAt TEXT)");
            sqLiteDatabase.execSQL(copyUserBlankFieldsSql);
            sqLiteDatabase.execSQL(dropTempUserSql);
        }
        if(oldVersion==4){
            oldVersion++;
            sqLiteDatabase.execSQL(renameUserSql);
            sqLiteDatabase.execSQL("CREATE TABLE user(_id INTEGER primary key autoincrement,userID TEXT,userEmail TEXT,createAt TEXT,updateAt TEXT,checktime TEXT,watchtime TEXT,hasgetfree INTEGER,hasbuy INTEGER,syncstatus INTEGER,hassent INTEGER,platform TEXT,isblank INTEGER,country TEXT,allpage INTEGER,accounttype INTEGER,rec_subId TEXT,rec_purchaseToken TEXT,rec_OrderId TEXT,rec_subAt TEXT,rec_isRenewing INTEGER DEFAULT 0,rec_isRelease INTEGER DEFAULT 0,rec_dueDate TEXT,faxNumber TEXT,endpointArn TEXT,faxNumberCreateAt TEXT,showcheck INTEGER,seecredit INTEGER,seenumber INTEGER,seetype TEXT)");
            sqLiteDatabase.execSQL(copyUserZerosSql);
            sqLiteDatabase.execSQL(dropTempUserSql);
        }
        // No increment is needed because this is the last step. It is also the only step that
        // rebuilds faxinfo and creditsinfo, so their copy strings assume the layouts those tables
        // had before version 6.
        if(oldVersion==5)
        {
            sqLiteDatabase.execSQL(renameUserSql);
            sqLiteDatabase.execSQL("CREATE TABLE user(_id INTEGER primary key autoincrement,userID TEXT,userEmail TEXT,createAt TEXT,updateAt TEXT,checktime TEXT,watchtime TEXT,hasgetfree INTEGER,hasbuy INTEGER,syncstatus INTEGER,hassent INTEGER,platform TEXT,isblank INTEGER,country TEXT,allpage INTEGER,accounttype INTEGER,rec_subId TEXT,rec_purchaseToken TEXT,rec_OrderId TEXT,rec_subAt TEXT,rec_isRenewing INTEGER DEFAULT 0,rec_isRelease INTEGER DEFAULT 0,rec_dueDate TEXT,faxNumber TEXT,endpointArn TEXT,faxNumberCreateAt TEXT,showcheck INTEGER,seecredit INTEGER,seenumber INTEGER,seetype TEXT,sen_subId TEXT,sen_purchaseToken TEXT,sen_OrderId TEXT,sen_subAt TEXT,sen_isRenewing INTEGER DEFAULT 0,sen_isRelease INTEGER DEFAULT 0,sen_dueDate TEXT,deviceID TEXT,seesubs INTEGER)");
            sqLiteDatabase.execSQL(copyUserSeeSubsSql);
            sqLiteDatabase.execSQL(dropTempUserSql);

            sqLiteDatabase.execSQL(renameFaxInfoSql);
            // Each copy keeps the old _id values, so autoincrement keys and any rows referring to
            // them survive the rebuild.
            sqLiteDatabase.execSQL("CREATE TABLE faxinfo(_id INTEGER primary key autoincrement,pages INTEGER,cost INTEGER,toName TEXT,hasCover INTEGER,toNumber TEXT,areaCode TEXT,faxId TEXT,fromName TEXT,fromNumber TEXT,fromEmail TEXT,areaCodeIndex INTEGER,subject TEXT,comment TEXT,notice INTEGER,path TEXT,userID TEXT,updateAt TEXT,createAt TEXT,isDelete INTEGER,error TEXT,hasview INTEGER,syncstatus INTEGER,UUID TEXT,type INTEGER,status INTEGER,sendtype INTEGER)");
            sqLiteDatabase.execSQL(copyFaxInfoSql);
            sqLiteDatabase.execSQL(dropTempFaxInfoSql);

            sqLiteDatabase.execSQL(renameCreditsInfoSql);
            sqLiteDatabase.execSQL("CREATE TABLE creditsinfo(_id INTEGER primary key autoincrement,faxNumber TEXT,PurchaseID TEXT,creditID TEXT,type INTEGER,credits INTEGER,createAt TEXT,userID TEXT,syncstatus INTEGER,isDelete INTEGER,recreateAt TEXT)");
            sqLiteDatabase.execSQL(copyCreditsInfoSql);
            sqLiteDatabase.execSQL(dropTempCreditsInfoSql);
        }
    }
}
