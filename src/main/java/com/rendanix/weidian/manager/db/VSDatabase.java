/*
 * Wraps two SQLite stores: a per-instance database from the helper that holds the user table, and
 * a static shared database opened from a fixed absolute file path. Call open() before delete,
 * insert, query or update, because those use the database field, which is null until then. close()
 * releases both the helper and the handle and sets the helper to null, so a closed instance must
 * not be opened again; create a new one instead. The shared database is separate from any instance
 * and has no close method here.
 */
package com.rendanix.weidian.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.weidian.utils.StringUtils;

public class VSDatabase {
    public static final String TABLE_ADDRESS = "bbgaddress";// 地址
    public static final String TABLE_USER = "bbguser";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_WAREHOUSE = "warehouse";
    private static final String DATABASE_NAME = "bbgGlobalDb";
    /**
     * Raising this number makes onUpgrade drop the user table and create it again, which discards
     * its rows.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "(MEMBERID TEXT,TOKEN TEXT,SECRET TEXT,MEMBERLEVEL TEXT);";
    protected static SQLiteDatabase sharedDatabase;
    SQLiteDatabase database;
    private final Context context;
    private DatabaseHelper dbHelper;

    public VSDatabase(Context ctx) {
        this.context = ctx;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Opens lazily: later calls reuse the same writable handle and return this, so calls can be
     * chained.
     */
    public synchronized VSDatabase open() throws SQLException {
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        return this;
    }

    /**
     * Closes the helper first and then the handle, setting each to null, so a second close does
     * nothing.
     */
    public synchronized void close() {
        if (!StringUtils.isEmptyObject(dbHelper)) {
            dbHelper.close();
            dbHelper = null;
        }
        if (!StringUtils.isEmptyObject(database)) {
            database.close();
            database = null;
        }
    }

    public static synchronized SQLiteDatabase openSharedDatabase(
            Context context) throws Exception {
        if (sharedDatabase == null) {
            sharedDatabase = SQLiteDatabase.openOrCreateDatabase("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3", null);
        }
        // A handle that was closed somewhere else is replaced with a fresh one rather than
        // returned.
        if (!sharedDatabase.isOpen()) {
            sharedDatabase = null;
            sharedDatabase = SQLiteDatabase.openOrCreateDatabase("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3", null);
        }
        if (sharedDatabase == null) {
            throw new Exception("db File is can't Read");
        }
        // Runs on every call; "if not exists" makes repeated calls harmless.
        sharedDatabase.execSQL("create table if not exists vercode(vercode)");
        return sharedDatabase;
    }

    public boolean delete(long rowId) {
        return database.delete(TABLE_USER, COLUMN_ID + "=" + rowId, null) > 0;
    }

    public long insertWarehouse(String WarehouseId) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_WAREHOUSE, WarehouseId);
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return database.insert(TABLE_USER, null, initialValues);
    }

    public Cursor queryAllWarehouses() {
        return database.query(TABLE_USER, new String[]{COLUMN_ID, COLUMN_WAREHOUSE}, null, null, null, null, null);
    }

    public Cursor queryWarehouseById(long id) throws SQLException {
        // Runs a distinct query filtered by id and moves the cursor to its first row before
        // returning it, so callers can read it directly; the caller must close it.
        Cursor mCursor = database.query(true, TABLE_USER, new String[]{COLUMN_ID, COLUMN_WAREHOUSE}, COLUMN_ID + "="
                + id, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public boolean updateWarehouses(String newId) {
        ContentValues args = new ContentValues();
        args.put(COLUMN_WAREHOUSE, newId);
        // There is no where clause, so every row in the user table gets the new value; the result
        // is true if any row changed.
        return database.update(TABLE_USER, args, null, null) > 0;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        private Context context;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_USER_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // Any version increase drops the table; a failed drop, for example when the table is
            // missing, is logged and onCreate still runs.
            if (newVersion > oldVersion) {
                try {
                    db.execSQL("DROP TABLE " + TABLE_USER);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
            onCreate(db);
        }
    }
}
