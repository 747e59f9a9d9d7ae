/*
 * Keeps one shared SQLiteDatabase handle for the collection database, opening or reopening it on
 * demand, and creates the collect table when it is missing. checkTable works on that shared
 * handle, so getDatabase has to be called first.
 */
package com.seldevan.bi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seldevan.bi.BusinessIntelligence;

/**
 * 操作数据库，创建一个table
 * 
 */
public class DBHelper {
    // 数据库对象
    protected static SQLiteDatabase addressDB = null;

    /**
     * 打开或创建数据库文件，返回当前数据库对象，单例
     * 
     * @return 当前databes
     * @throws Exception
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) throws Exception {
        // The path is dbPath joined to DB_NAME with no separator added. dbPath therefore needs a
        // trailing separator to name the same file DBManager checks with new File(dbPath,
        // DB_NAME).
        if (addressDB == null) {
            addressDB = SQLiteDatabase.openOrCreateDatabase(BusinessIntelligence.getConfig().dbPath
                    + DBManager.DB_NAME, null);
        }

        // 检查数据库是否打开
        if (!addressDB.isOpen()) {
            addressDB = null;
            addressDB = SQLiteDatabase.openOrCreateDatabase(BusinessIntelligence.getConfig().dbPath
                    + DBManager.DB_NAME, null);
        }

        if (addressDB == null)
            throw new Exception("db File is can't Read");

        return addressDB;
    }

    public static void checkTable() throws Exception {
        if (addressDB == null)
            throw new Exception("db File is can't Read");
        /* 检查数据库完整性 */
        Cursor checkCursor = addressDB.rawQuery("select name from sqlite_master where type='table' order by name", null);
        boolean existsTable = false;
        while (checkCursor.moveToNext()) {
            // Scans every table name and flags the one named collect.
            if (checkCursor.getString(0).equals("collect")) {
                existsTable = true;
            }
        }
        if (!existsTable) {
            // Columns other than _id have no declared type, so SQLite stores each value with the
            // type it was given; DBManager fills only remark2 to remark7.
            String CREATE_TABLE = "create table collect ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT ," + "bpm," + "pn," + "pid," + "net," + "ct," + "un,"
                    + "ss," + "an," + "pf," + "lg," + "vid," + "os," + "ver," + "phm," + "channel," + "remark2,"
                    + "remark3," + "remark4," + "remark5," + "remark6," + "remark7," + "remark8," + "remark9,"
                    + "remark10" + ")";
            addressDB.execSQL(CREATE_TABLE);
        }
    }

}
