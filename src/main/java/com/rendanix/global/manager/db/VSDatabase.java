/*
 * Stores app data in SQLite in two ways. An instance wraps a private database through the nested
 * SQLiteOpenHelper, which creates or rebuilds the bbguser table. The static openSharedDatabase
 * hands every caller one process-wide handle to a database file opened by path. Callers must
 * construct an instance, call open(), use the row methods and then call close(). The row methods
 * dereference database, so they fail before open() or after close(). A closed instance has no
 * helper left and cannot be reopened, so a new one is needed.
 */
package com.rendanix.global.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.rendanix.global.app.AppConstants;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;

/**
 * app里面数据库的存储:Token,MemberID,TokenSecret,MemberLevel
 *
 */

public final class VSDatabase {

    public static final String ID_COLUMN = "_id";

    public static final String USER_TABLE = "bbguser";
    public static final String ADDRESS_TABLE = "bbgaddress";
    public static final String WAREHOUSE_COLUMN = "warehouse";
    private static final String DATABASE_NAME = "bbgGlobalDb";
    /**
     * SQLiteOpenHelper compares this number with the one stored in the file; raising it runs
     * onUpgrade, which drops and recreates the user table and discards its rows.
     */
    private static final int DATABASE_VERSION = 3;

    // 修改此SQL,增加或删减数据库的字段
    private static final String CREATE_USER_TABLE_SQL = "CREATE TABLE " + USER_TABLE + "(MEMBERID TEXT,TOKEN TEXT,SECRET TEXT,MEMBERLEVEL TEXT);";
    /**
     * One handle shared by all callers of openSharedDatabase; it is kept between calls and
     * replaced only when found closed.
     */
    protected static SQLiteDatabase sharedDatabase;
    /**
     * Null until open() and again after close(); every row method reads it directly.
     */
    SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private final Context context;

    public VSDatabase(Context ctx) {
        this.context = ctx;
        // Creating the helper opens no file; the file is created or upgraded lazily by
        // getWritableDatabase in open().
        this.dbHelper = new DatabaseHelper(this.context);
    }

    /**
     * open readwrite database
     *
     * @throws android.database.SQLException
     */
    public synchronized VSDatabase open() throws SQLException {
        // Repeated open() calls reuse the existing handle, so the helper is asked for a writable
        // database only once per instance.
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        return this;
    }

    /**
     * close
     */
    public synchronized void close() {

        // Both fields are nulled after closing, so a second close() skips both branches.
        if (!NavigationHelper.isEmptyObject(dbHelper)) {
            dbHelper.close();
            dbHelper = null;
        }
        if (!NavigationHelper.isEmptyObject(database)) {
            database.close();
            database = null;
        }
    }

    /**
     * Opens the shared file on first use, or again if the stored handle was closed. On API level
     * 23 it also points SQLite's temp store at AppConstants.MAIN_DIR. Every call then makes sure
     * the vercode table exists. Being static synchronized, concurrent callers cannot open two
     * handles.
     */
    public synchronized static SQLiteDatabase openSharedDatabase(Context context) throws Exception {

        if (sharedDatabase == null) {
            sharedDatabase = SQLiteDatabase.openOrCreateDatabase("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3", null);

            if (Build.VERSION.SDK_INT == 23) {
                sharedDatabase.execSQL("PRAGMA temp_store_directory = '" + AppConstants.MAIN_DIR + "'");
            }
        }
        // Handles the case where the handle was closed elsewhere: it is replaced with a fresh one,
        // set up in the same way.
        if (!sharedDatabase.isOpen()) {
            sharedDatabase = null;
            sharedDatabase = SQLiteDatabase.openOrCreateDatabase("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3", null);

            if (Build.VERSION.SDK_INT == 23) {
                sharedDatabase.execSQL("PRAGMA temp_store_directory = '" + AppConstants.MAIN_DIR + "'");
            }
        }
        if (sharedDatabase == null) {
            throw new Exception("db File is can't Read");
        }
        // # 开启版本号
        sharedDatabase.execSQL("create table if not exists vercode(vercode)");
        // The returned handle is the shared one, so closing it affects every holder until the next
        // call reopens it.
        return sharedDatabase;
    }

    public boolean delete(long rowId) {

        // SQLiteDatabase.delete returns the number of rows removed, so the result is true only if
        // a row with that id existed.
        boolean result = database.delete(USER_TABLE, ID_COLUMN + "=" + rowId, null) > 0;

        return result;
    }

    public long insertWarehouse(String warehouse) {

        ContentValues args = new ContentValues();

        args.put(WAREHOUSE_COLUMN, warehouse);

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return database.insert(USER_TABLE, null, args);
    }

    public Cursor queryAll() {

        // The caller owns the returned cursor and must close it.
        return database.query(USER_TABLE, new String[]{ID_COLUMN, WAREHOUSE_COLUMN}, null, null, null, null, null);
    }

    /**
     * @throws SQLException
     */
    public Cursor queryById(long rowId) throws SQLException {

        Cursor mCursor =

                database.query(true, USER_TABLE, new String[]{ID_COLUMN, WAREHOUSE_COLUMN},
                        ID_COLUMN + "=" + rowId, null,
                        null, null, null, null);

        // With no matching row the cursor is empty and moveToFirst returns false, so callers
        // should check the count before reading columns.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public boolean updateWarehouse(String warehouse) {

        ContentValues args = new ContentValues();

        args.put(WAREHOUSE_COLUMN, warehouse);

        // No where clause is given, so every row in the table gets the new value; the result is
        // true when at least one row changed.
        return database.update(USER_TABLE, args, null, null) > 0;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        private Context context;

        DatabaseHelper(Context context) {
            // SQLiteOpenHelper uses this name and version to pick onCreate for a new file or
            // onUpgrade when the stored version is lower.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // 创建表
            db.execSQL(CREATE_USER_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // 如果版本变化,则事先把表格删除掉
            if (newVersion > oldVersion) {
                try {
                    // DROP TABLE without IF EXISTS throws if the table is missing; the exception
                    // is only logged so that onCreate below still runs.
                    db.execSQL("DROP TABLE " + USER_TABLE);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }

            // Runs on every upgrade path, so after a failed drop the CREATE can also throw if the
            // table still exists.
            onCreate(db);
        }
    }

}
