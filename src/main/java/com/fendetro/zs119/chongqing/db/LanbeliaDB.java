/*
 * Manages one SQLite file, lanbelia.db, whose helper and writable handle live in static fields and
 * are therefore shared by every instance. open() builds the helper, opens the handle and counts
 * one more user; close() releases the file only when that count returns to zero. getDatabase
 * reopens the file on demand without touching the count. Each of nine tables gets the same four
 * calls: add upserts a row by _id, and get, update and delete pass straight through to
 * SQLiteDatabase. Every instance method uses mSQLiteDB, so open() or getDatabase must run first;
 * the nested helper builds and rebuilds the schema from LanbeliaContract.
 */
package com.fendetro.zs119.chongqing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanbelia.android.utils.LogUtil;

import java.util.Set;

/**
 * lanbelia db controller
 * 
 */
public class LanbeliaDB
{
    /**
     * Replaced by each open() and by each reopen in getDatabase, so close() always closes
     * whichever helper was built last.
     */
    private static LanbeliaDB.LanbeliaDBOpenHelper mDBOpenHelper;
    /**
     * When this handle is closed, the get methods reopen it through mDBOpenHelper; add, update,
     * delete and the transaction calls do not.
     */
    private static SQLiteDatabase mSQLiteDB;
    private static Context mContext;
    /**
     * Number of open() calls not yet matched by close(); getDatabase never changes it, so its
     * callers take no part in this count.
     */
    private static int mOpenCount;
    private static final String DATABASE_NAME = "lanbelia.db";
    private static final String TAG = LanbeliaDB.class.getSimpleName();

    /**
     * Only stores the context in a static field, so the context of the most recently built
     * instance is the one every later open() uses.
     */
    public LanbeliaDB(Context context)
    {
        mContext = context;
    }

    public LanbeliaDB open()
    {
        // Every call builds a new helper and replaces the shared one, and counts one more opener
        // for close(). The version 2 here and in getDatabase must move together, since a higher
        // number triggers onUpgrade.
        mDBOpenHelper = new LanbeliaDB.LanbeliaDBOpenHelper(mContext, DATABASE_NAME,
            null, 2);
        // On first use, getWritableDatabase creates or upgrades the file, which runs onCreate or
        // onUpgrade in the helper below.
        mSQLiteDB = mDBOpenHelper.getWritableDatabase();
        mOpenCount++;
        return this;
    }

    public static SQLiteDatabase getDatabase(Context context)
    {
        // All instances share these static fields; a reopen uses the context passed here.
        if (mSQLiteDB == null || !mSQLiteDB.isOpen())
        {
            // Swapping in a new helper here leaves mOpenCount alone, so the next close() that
            // brings the count to zero closes this helper.
            mDBOpenHelper = new LanbeliaDB.LanbeliaDBOpenHelper(context,
                DATABASE_NAME, null, 2);
            mSQLiteDB = mDBOpenHelper.getWritableDatabase();
        }
        return mSQLiteDB;
    }

    public void close()
    {
        // The database is shared by every instance, so only the close() that matches the last
        // open() still counted closes it.
        if (--mOpenCount == 0)
        {
            // Closing the helper also closes the database it handed out, so mSQLiteDB.isOpen()
            // turns false and getDatabase or a get method will reopen the file.
            mDBOpenHelper.close();
        }
    }

    public void beginTransaction()
    {
        // Changes made after this are kept only if setTransactionSuccessful is called before
        // endTransaction; otherwise endTransaction rolls them back.
        mSQLiteDB.beginTransaction();
    }

    public void endTransaction()
    {
        // The guard lets callers call this from a finally block even when beginTransaction never
        // ran, where a bare endTransaction would throw.
        if (mSQLiteDB.inTransaction())
        {
            mSQLiteDB.endTransaction();
        }
    }

    public void setTransactionSuccessful()
    {
        mSQLiteDB.setTransactionSuccessful();
    }

    /**
     * 数据库大小检测 如果记录数达到maxnum 删除最早记录（_id最小）的 maxnum - shiftnum 行
     * 该方法避免数据库空间过大 提高速度
     * 
     * @param tableName
     * @param maxnum
     *            记录数达到该值时开始删除
     * @param shiftnum
     *            删除的行数为 maxnum 减去该值
     */
    public void cleanTable(String tableName, int maxnum, int shiftnum)
    {
        // count() returns exactly one row even on an empty table, where the value is 0. The table
        // name is concatenated into the SQL, so it must be a literal table name.
        Cursor c = mSQLiteDB.rawQuery("select count(_id) from " + tableName,
            null);
        // Covers a cursor with no rows, so getInt is read only when the count row is present.
        if (c.getCount() != 0 && c.moveToFirst() && !c.isAfterLast())
        {
            int count = c.getInt(0);
            if (count >= maxnum)
            {
                // Worked example: maxnum 500 and shiftnum 400 give deletenum 100, so a table
                // holding 520 rows loses its 100 lowest _id rows and keeps 420. With shiftnum
                // equal to maxnum the limit is 0 and nothing is deleted.
                int deletenum = maxnum - shiftnum;
                // Sorting on _id in the subquery picks the rows with the smallest ids first, so
                // the newest rows survive.
                mSQLiteDB.execSQL("delete from " + tableName
                    + " where _id in (select _id from " + tableName
                    + " order by _id " + "  limit " + deletenum + " )");
            }
        }
        // Closed on both paths, including when no delete ran.
        c.close();
    }

    // LawInfo begin
    public long addLawInfos(ContentValues values)
    {
        // Stays 0 when values has no _id, and then nothing is written.
        long aff = 0;
        if (values.containsKey("_id"))
        {
            String _id = values.getAsString("_id");
            // Tries an update first. It returns the number of rows whose _id matched, for example
            // 1 when _id "7" already exists.
            aff = updateLawInfos(values, "_id" + "=?",
                new String[]
                { _id });
            if (aff == 0)
            {
                // Runs only when no row matched. insert returns the new row id, or -1 on failure,
                // so the result mixes a row count with a row id. Because values always holds _id
                // here, the empty null-column hack is never used.
                aff = mSQLiteDB.insert("lawInfotable",
                    "", values);
            }
        }
        return aff;

    }

    public Cursor getLawInfos(String[] columns, String whereClause,
            String[] whereArgs, String groupBy, String having, String orderBy)
    {
        // Covers the case where close() brought the count to zero. The returned cursor belongs to
        // the caller, who must close it.
        if (!mSQLiteDB.isOpen())
        {
            mSQLiteDB = mDBOpenHelper.getWritableDatabase();
        }
        Cursor c = mSQLiteDB.query("lawInfotable",
            columns, whereClause, whereArgs, groupBy, having, orderBy);
        return c;
    }

    public int updateLawInfos(ContentValues values, String whereClause,
            String[] whereArgs)
    {
        // A null whereClause updates every row in the table; the result is the number of rows
        // changed.
        int aff = mSQLiteDB.update("lawInfotable",
            values, whereClause, whereArgs);
        return aff;
    }

    public int deleteLawInfos(String whereClause, String[] whereArgs)
    {
        // A null whereClause deletes every row; the result is the number of rows removed.
        int aff = mSQLiteDB.delete("lawInfotable",
            whereClause, whereArgs);
        return aff;
    }

    // LawInfo end
    // waifu start
    public long addWaifuNews(ContentValues values)
    {
        // Same update-then-insert upsert as addLawInfos, aimed at waifuInfotable; values without
        // _id write nothing and return 0.
        long aff = 0;
        if (values.containsKey("_id"))
        {
            String _id = values.getAsString("_id");
            aff = updateWaifuNews(values, "_id" + "=?",
                new String[]
                { _id });
            if (aff == 0)
            {
                aff = mSQLiteDB.insert(
                    "waifuInfotable", "", values);
            }
        }
        return aff;

    }

    public Cursor getWaifuNews(String[] columns, String whereClause,
            String[] whereArgs, String groupBy, String having, String orderBy)
    {
        // Reopens through the current shared helper, which may have been rebuilt by another
        // instance or by getDatabase.
        if (!mSQLiteDB.isOpen())
        {
            mSQLiteDB = mDBOpenHelper.getWritableDatabase();
        }
        Cursor c = mSQLiteDB.query("waifuInfotable",
            columns, whereClause, whereArgs, groupBy, having, orderBy);
        return c;
    }

    public int updateWaifuNews(ContentValues values, String whereClause,
            String[] whereArgs)
    {
        // Returns 0 when no row matches, which addWaifuNews reads as a cue to insert.
        int aff = mSQLiteDB.update("waifuInfotable",
            values, whereClause, whereArgs);
        return aff;
    }

    public int deleteWaifuNews(String whereClause, String[] whereArgs)
    {
        int aff = mSQLiteDB.delete("waifuInfotable",
            whereClause, whereArgs);
        return aff;
    }

    // waifu end
    // baoguang start
    public long addBaoguangNews(ContentValues values)
    {
        // Upsert into baoguangInfotable keyed on _id. The value returned is an update count or a
        // new row id, or 0 when _id is absent.
        long aff = 0;
        if (values.containsKey("_id"))
        {
            String _id = values.getAsString("_id");
            aff = updateBaoguangNews(values, "_id"
                + "=?", new String[]
            { _id });
            if (aff == 0)
            {
                aff = mSQLiteDB.insert(
                    "baoguangInfotable", "", values);
            }
        }
        return aff;
    }

    public Cursor getBaoguangNews(String[] columns, String whereClause,
            String[] whereArgs, String groupBy, String having, String orderBy)
    {
        // The reopen happens only on reads; a write after the shared file was closed uses the
        // closed handle.
        if (!mSQLiteDB.isOpen())
        {
            mSQLiteDB = mDBOpenHelper.getWritableDatabase();
        }
        Cursor c = mSQLiteDB.query("baoguangInfotable",
            columns, whereClause, whereArgs, groupBy, having, orderBy);
        return c;
    }

    public int updateBaoguangNews(ContentValues values, String whereClause,
            String[] whereArgs)
    {
        int aff = mSQLiteDB.update("baoguangInfotable",
            values, whereClause, whereArgs);
        return aff;
    }

    public int deleteBaoguangNews(String whereClause, String[] whereArgs)
    {
        int aff = mSQLiteDB.delete("baoguangInfotable",
            whereClause, whereArgs);
        return aff;
    }

    // baoguang end
    // fireprotection start
    public long addFireProtectionInfo(ContentValues values)
    {
        // Upsert into fireprotectiontable, following the update-then-insert order used above.
        long aff = 0;
        if (values.containsKey("_id"))
        {
            String _id = values.getAsString("_id");
            aff = updateFireProtectionInfo(values, "_id"
                + "=?", new String[]
            { _id });
            if (aff == 0)
            {
                aff = mSQLiteDB.insert(
                    "fireprotectiontable", "", values);
            }
        }
        return aff;
    }

    public Cursor getFireProtectionInfo(String[] columns, String whereClause,
            String[] whereArgs, String groupBy, String having, String orderBy)
    {
        // Reopens a closed handle before querying fireprotectiontable; the caller closes the
        // cursor.
        if (!mSQLiteDB.isOpen())
        {
            mSQLiteDB = mDBOpenHelper.getWritableDatabase();
        }
        Cursor c = mSQLiteDB.query(
            "fireprotectiontable", columns,
            whereClause, whereArgs, groupBy, having, orderBy);
        return c;
    }

    public int updateFireProtectionInfo(ContentValues values,
            String whereClause, String[] whereArgs)
    {
        int aff = mSQLiteDB.update(
            "fireprotectiontable", values, whereClause,
            whereArgs);
        return aff;
    }

    public int deleteFireProtectionInfo(String whereClause, String[] whereArgs)
    {
        int aff = mSQLiteDB.delete(
            "fireprotectiontable", whereClause,
            whereArgs);
        return aff;
    }

    // fireprotection end
    // firecontral start
    public long addFireInfos(ContentValues values)
    {
        // Upsert into firecontraltable; an existing _id yields the count of updated rows, a new
        // one yields the inserted row id.
        long aff = 0;
        if (values.containsKey("_id"))
        {
            String _id = values.getAsString("_id");
            aff = updateFireInfos(values, "_id"
                + "=?", new String[]
            { _id });
            if (aff == 0)
            {
                aff = mSQLiteDB.insert(
                    "firecontraltable", "", values);
            }
        }
        return aff;
    }

    public Cursor getFireInfos(String[] columns, String whereClause,
            String[] whereArgs, String groupBy, String having, String orderBy)
    {
        // Same reopen-before-read step as the other get methods, against firecontraltable.
        if (!mSQLiteDB.isOpen())
        {
            mSQLiteDB = mDBOpenHelper.getWritableDatabase();
        }
        Cursor c = mSQLiteDB.query("firecontraltable",
            columns, whereClause, whereArgs, groupBy, having, orderBy);
        return c;
    }

    public int updateFireInfos(ContentValues values, String whereClause,
            String[] whereArgs)
    {
        int aff = mSQLiteDB.update("firecontraltable",
            values, whereClause, whereArgs);
        return aff;
    }

    public int deleteFireInfos(String whereClause, String[] whereArgs)
    {
        int aff = mSQLiteDB.delete("firecontraltable",
            whereClause, whereArgs);
        return aff;
    }

    // comic start
    public long addComicInfos(ContentValues values)
    {
        // Upsert into comictable, keyed on the _id carried inside values.
        long aff = 0;
        if (values.containsKey("_id"))
        {
            String _id = values.getAsString("_id");
            aff = updateComicInfos(values, "_id"
                + "=?", new String[]
            { _id });
            if (aff == 0)
            {
                aff = mSQLiteDB.insert("comictable",
                    "", values);
            }
        }
        return aff;
    }

    public Cursor getComicInfos(String[] columns, String whereClause,
            String[] whereArgs, String groupBy, String having, String orderBy)
    {
        // Reopens through mDBOpenHelper if needed; the cursor is returned open.
        if (!mSQLiteDB.isOpen())
        {
            mSQLiteDB = mDBOpenHelper.getWritableDatabase();
        }
        Cursor c = mSQLiteDB.query("comictable",
            columns, whereClause, whereArgs, groupBy, having, orderBy);
        return c;
    }

    public int updateComicInfos(ContentValues values, String whereClause,
            String[] whereArgs)
    {
        int aff = mSQLiteDB.update("comictable",
            values, whereClause, whereArgs);
        return aff;
    }

    public int deleteComicInfos(String whereClause, String[] whereArgs)
    {
        int aff = mSQLiteDB.delete("comictable",
            whereClause, whereArgs);
        return aff;
    }

    // 收藏表
    public long addCollects(ContentValues values)
    {
        // Upsert into collectstable. Unlike the tables above, the result is also logged.
        long aff = 0;
        if (values.containsKey("_id"))
        {
            String _id = values.getAsString("_id");
            aff = updateCollects(values, "_id"
                + "=?", new String[]
            { _id });
            if (aff == 0)
            {
                aff = mSQLiteDB.insert(
                    "collectstable", "", values);
            }
        }
        // Logs 0 when _id was absent, the update count after an update, and the row id or -1 after
        // an insert.
        LogUtil.i("dev", "addCollects--aff==" + aff);
        return aff;
    }

    public Cursor getCollects(String[] columns, String whereClause,
            String[] whereArgs, String groupBy, String having, String orderBy)
    {
        if (!mSQLiteDB.isOpen())
        {
            mSQLiteDB = mDBOpenHelper.getWritableDatabase();
        }
        Cursor c = mSQLiteDB.query("collectstable",
            columns, whereClause, whereArgs, groupBy, having, orderBy);
        return c;
    }

    public int updateCollects(ContentValues values, String whereClause,
            String[] whereArgs)
    {
        int aff = mSQLiteDB.update("collectstable",
            values, whereClause, whereArgs);
        return aff;
    }

    public int deleteCollects(String whereClause, String[] whereArgs)
    {
        int aff = mSQLiteDB.delete("collectstable",
            whereClause, whereArgs);
        return aff;
    }

    // zlzk 表
    public long addZlzk(ContentValues values)
    {
        // Upsert into zlzkInfotable with the same update-then-insert order.
        long aff = 0;
        if (values.containsKey("_id"))
        {
            String _id = values.getAsString("_id");
            aff = updateZlzk(values, "_id" + "=?",
                new String[]
                { _id });
            if (aff == 0)
            {
                aff = mSQLiteDB.insert("zlzkInfotable",
                    "", values);
            }
        }
        // The logged value tells apart a skip (0), an update (row count) and an insert (row id or
        // -1) only when row ids stay well above 1.
        LogUtil.i("dev", "addZlzk--aff==" + aff);
        return aff;
    }

    public Cursor getZlzk(String[] columns, String whereClause,
            String[] whereArgs, String groupBy, String having, String orderBy)
    {
        if (!mSQLiteDB.isOpen())
        {
            mSQLiteDB = mDBOpenHelper.getWritableDatabase();
        }
        Cursor c = mSQLiteDB.query("zlzkInfotable",
            columns, whereClause, whereArgs, groupBy, having, orderBy);
        return c;
    }

    public int updateZlzk(ContentValues values, String whereClause,
            String[] whereArgs)
    {
        int aff = mSQLiteDB.update("zlzkInfotable",
            values, whereClause, whereArgs);
        return aff;
    }

    public int deleteZlzk(String whereClause, String[] whereArgs)
    {
        int aff = mSQLiteDB.delete("zlzkInfotable",
            whereClause, whereArgs);
        return aff;
    }

    // zlzk 推荐表
    public long addRecommenedZlzk(ContentValues values)
    {
        // Upsert into recommenedzlzktable, again keyed on _id.
        long aff = 0;
        if (values.containsKey("_id"))
        {
            String _id = values.getAsString("_id");
            aff = updateRecommenedZlzk(values, "_id"
                + "=?", new String[]
            { _id });
            if (aff == 0)
            {
                aff = mSQLiteDB.insert(
                    "recommenedzlzktable", "", values);
            }
        }
        // Logged like the other collect and zlzk upserts, before the value is returned.
        LogUtil.i("dev", "addRecommenedZlzk--aff==" + aff);
        return aff;
    }

    public Cursor getRecommenedZlzk(String[] columns, String whereClause,
            String[] whereArgs, String groupBy, String having, String orderBy)
    {
        if (!mSQLiteDB.isOpen())
        {
            // Reopens a closed shared handle before querying recommenedzlzktable.
            mSQLiteDB = mDBOpenHelper.getWritableDatabase();
        }
        Cursor c = mSQLiteDB.query(
            "recommenedzlzktable", columns,
            whereClause, whereArgs, groupBy, having, orderBy);
        return c;
    }

    public int updateRecommenedZlzk(ContentValues values, String whereClause,
            String[] whereArgs)
    {
        int aff = mSQLiteDB.update(
            "recommenedzlzktable", values, whereClause,
            whereArgs);
        return aff;
    }

    public int deleteRecommenedZlzk(String whereClause, String[] whereArgs)
    {
        int aff = mSQLiteDB.delete(
            "recommenedzlzktable", whereClause,
            whereArgs);
        return aff;
    }

    /**
     * Both open() and getDatabase build this helper with version 2. Android calls onCreate when
     * the file is new and onUpgrade when the stored version is lower.
     */
    private static final class LanbeliaDBOpenHelper extends SQLiteOpenHelper
    {
        public LanbeliaDBOpenHelper(Context context, String name,
                SQLiteDatabase.CursorFactory factory, int version)
        {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            Set<Class<? extends LanbeliaContract.Tables.AbstractTable>> tables = LanbeliaContract.Tables
                .getTables();
            for (Class<? extends LanbeliaContract.Tables.AbstractTable> table : tables)
            {
                // Each table has its own try, so a failing statement skips the rest of that table
                // but not the others. The failure is only logged, so the table may be missing
                // afterwards.
                try
                {
                    // One table class can yield several statements, and they run in the order
                    // given.
                    for (String statment : LanbeliaContract.Tables
                        .getCreateStatments(table))
                    {
                        Log.d(TAG, statment);
                        db.execSQL(statment);
                    }
                }
                catch (Throwable ex)
                {
                    Log.e(TAG,
                        "Can't create table " + table.getSimpleName());
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            Log.d(TAG, "onUpgrade: " + oldVersion + " >> " + newVersion);
            Set<Class<? extends LanbeliaContract.Tables.AbstractTable>> tables = LanbeliaContract.Tables
                .getTables();
            // drop every table, then recreate them all
            for (Class<? extends LanbeliaContract.Tables.AbstractTable> table : tables)
            {
                try
                {
                    // Dropped by the name the contract gives for each table class; IF EXISTS lets
                    // the drop pass for tables never created.
                    db.execSQL("DROP TABLE IF EXISTS "
                        + LanbeliaContract.Tables.getTableName(table));
                }
                catch (Throwable t)
                {
                    Log.e(TAG,
                        "Can't create table " + table.getSimpleName());
                }
            }
            // Rebuilding through onCreate means every stored row in every table is lost on any
            // version increase.
            onCreate(db);
        }
    }

}
