/*
 * Stores scan history records in a SQLite table and reads them back by row id. A caller builds it
 * with a Context and must call open() first, because open() creates the inner SQLiteOpenHelper and
 * caches the writable database that every other method uses. close() releases that database. Each
 * row holds a title, content, a web check state kept as text, and a type. The single-column
 * getters and getData read rows back by querying with the shared column list.
 */
package com.GalteVik.helper.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.GalteVik.helper.data.QRData;
import com.GalteVik.helper.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DBHelper
{

    public static final String DATABASE_TABLE = "history";
    // version of database
    private static int DATABASE_VERSION = 1;
    private final Context context;
    /**
     * Both fields stay null until open() runs, so calling any other method before open() throws a
     * NullPointerException.
     */
    private DbHelper dbhelper;
    private SQLiteDatabase database;
    // column names
    public static String KEY_ROWID = "_id";
    public static String KEY_TITLE = "title";
    public static String KEY_CONMENT = "conment";
    public static String KEY_WEB_STATE = "webstate";
    public static String KEY_TYPE = "type";
    /**
     * Projection used by the single-row getters and getData; values are read through
     * getColumnIndex, so the order here does not matter.
     */
    public static String[] columns = {KEY_ROWID, KEY_TITLE, KEY_CONMENT, KEY_WEB_STATE, KEY_TYPE};
    // create table
    private static String CREATE_SQL = "CREATE TABLE " + DATABASE_TABLE + "(" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_TITLE + " TEXT NOT NULL, " + KEY_CONMENT
            + " TEXT NOT NULL, " + KEY_WEB_STATE + " TEXT NOT NULL, " + KEY_TYPE + " TEXT NOT NULL" + ");";
    private static String DATABASE_NAME = "history.db";

    public DBHelper(Context context)
    {
        this.context = context;
    }

    /**
     * helper class
     *
     */
    private static class DbHelper extends SQLiteOpenHelper
    {
        public DbHelper(Context context)
        {
            // Passing null as the cursor factory makes queries return the default cursor type.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Called by SQLiteOpenHelper only when the database file has no table yet, and again
            // from onUpgrade after the drop.
            db.execSQL(CREATE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Existing history is not migrated; the table is dropped and rebuilt empty.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }

    }

    /**
     * open database
     *
     * @return this helper
     */
    public DBHelper open()
    {
        LogUtils.i("打开数据库");
        dbhelper = new DbHelper(context);
        // The first call creates or upgrades the database file, which runs onCreate or onUpgrade
        // as needed.
        database = dbhelper.getWritableDatabase();
        return this;
    }

    /**
     * close database
     */
    public void close()
    {
        // After this, the cached database must not be used until open() is called again.
        dbhelper.close();
        LogUtils.i("关闭数据库");
    }

    /**
     * add data to database
     *
     * @return the new row id
     */
    public long addEntry(String title, String content, int web_state, String type)
    {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, title);
        values.put(KEY_CONMENT, content);
        // The column is TEXT, so the int is stored as its decimal string, for example 2 becomes
        // "2"; getWebState parses it back.
        values.put(KEY_WEB_STATE, String.valueOf(web_state));
        values.put(KEY_TYPE, type);
        // insert returns the new _id, or -1 on failure, for example when a null value breaks a NOT
        // NULL column.
        return database.insert(DATABASE_TABLE, null, values);// fail -1
    }

    /**
     * update data
     *
     * @param rowid
     *            the id
     * @param title
     *            title
     * @param content
     *            content
     * @param webState
     *            web check result
     */
    public void updateEntry(long rowid, String title, String content, int webState, String type)
    {
        LogUtils.i("更新数据库第" + rowid + "行数据： " + "标题：" + title + " 内容：" + content + " （如果是网站，那么网站的检测结果:" + webState);
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, title);
        values.put(KEY_CONMENT, content);
        values.put(KEY_WEB_STATE, String.valueOf(webState));
        values.put(KEY_TYPE, type);
        // The where clause matches on the id alone; if no row has that id, nothing changes and no
        // error is raised.
        database.update(DATABASE_TABLE, values, KEY_ROWID + "=" + rowid, null);
    }

    /**
     * get title
     *
     * @param rowid
     *            the id
     * @return the title
     */
    public String getTitle(long rowid)
    {
        Cursor c = database.query(DATABASE_TABLE, columns, KEY_ROWID + "=" + rowid, null, null, null, null);
        if (c != null)
        {
            // moveToFirst is false when no row has this id, so null is returned in that case.
            String title = c.moveToFirst() ? c.getString(c.getColumnIndex(KEY_TITLE)) : null;
            c.close();
            return title;
        }
        return null;

    }

    /**
     * get conment
     *
     * @param rowid
     *            the id
     * @return the conment
     */
    public String getConment(long rowid)
    {
        Cursor c = database.query(DATABASE_TABLE, columns, KEY_ROWID + "=" + rowid, null, null, null, null);
        if (c != null)
        {
            String conment = c.moveToFirst() ? c.getString(c.getColumnIndex(KEY_CONMENT)) : null;
            c.close();
            return conment;
        }
        return null;

    }

    public String getType(long rowid)
    {
        Cursor c = database.query(DATABASE_TABLE, columns, KEY_ROWID + "=" + rowid, null, null, null, null);
        if (c != null)
        {
            String type = c.moveToFirst() ? c.getString(c.getColumnIndex(KEY_TYPE)) : null;
            c.close();
            return type;
        }
        return null;
    }

    /**
     * get web state
     *
     * @param rowid
     *            the id
     * @return the web state, -1 if there is no such row
     */
    public int getWebState(long rowid)
    {
        Cursor c = database.query(DATABASE_TABLE, columns, KEY_ROWID + "=" + rowid, null, null, null, null);
        if (c != null)
        {
            String webState = c.moveToFirst() ? c.getString(c.getColumnIndex(KEY_WEB_STATE)) : null;
            c.close();
            // A stored "2" is parsed back to 2; a missing row gives -1.
            return webState == null ? -1 : Integer.valueOf(webState);
        }
        return -1;

    }

    /**
     * delete data
     *
     * @param rowid
     *            the id
     */
    public void delete(long rowid)
    {
        dbhelper.getWritableDatabase().delete(DATABASE_TABLE, KEY_ROWID + "=" + rowid, null);
        // Once zero or one row remains, the AUTOINCREMENT counter is reset, so an insert into an
        // emptied table gets id 1 again.
        if (getCount() == 0 || getCount() == 1)
        {
            deleteAll();
        }
    }

    /**
     * reset the id sequence of the table
     */
    public void deleteAll()
    {
        // sqlite_sequence is SQLite's internal table holding the last AUTOINCREMENT value for each
        // table; this update changes only that counter and leaves the history rows as they are.
        dbhelper.getWritableDatabase().execSQL("update sqlite_sequence set seq=0 where name='" + DATABASE_TABLE + "'");
        LogUtils.i("删除数据库的全部内容，并重新设置数据库id");
    }

    /**
     * get all of the data
     *
     * @return all rows
     */
    public List<QRData> getData()
    {
        List<QRData> datas = new ArrayList<QRData>();
        Cursor c = database.query(DATABASE_TABLE, columns, null, null, null, null, null);
        // Column indexes are looked up once before the loop, not for every row.
        int iRow = c.getColumnIndex(KEY_ROWID);
        int iTitle = c.getColumnIndex(KEY_TITLE);
        int iConment = c.getColumnIndex(KEY_CONMENT);
        int iType = c.getColumnIndex(KEY_TYPE);
        // On an empty table moveToFirst fails and isAfterLast is already true, so an empty list is
        // returned.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
        {
            QRData data = new QRData();
            data.setId(c.getInt(iRow));
            data.setTitle(c.getString(iTitle));
            data.setConment(c.getString(iConment));
            data.setType(c.getString(iType));
            datas.add(data);
        }
        c.close();
        return datas;
    }

    /**
     * get database size
     * 
     * @return number of rows
     */
    public int getCount()
    {
        // A null projection selects every column; only the row count is used.
        Cursor c = database.query(DATABASE_TABLE, null, null, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }
}
