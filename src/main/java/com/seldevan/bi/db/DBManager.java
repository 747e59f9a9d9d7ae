/*
 * Reads and writes collection records in the collect table of the local SQLite file. initDataBase
 * runs from BusinessIntelligence.init. It opens an existing file, or on first launch creates the
 * folder, file and table, and reports the outcome through IReadDatabaseListener. saveCollection,
 * clearCollection and getCollection each fetch the shared handle from DBHelper. They then insert
 * one record, delete a batch, or read every row back into CollectParams objects. All three are
 * synchronized on the class, so they never run at the same time.
 */
package com.seldevan.bi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seldevan.bi.BusinessIntelligence;
import com.seldevan.bi.analytics.CollectParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DBManager {

    /**
     * Shared by the three synchronized methods, each of which reassigns it from DBHelper before
     * use.
     */
    static SQLiteDatabase db;

    /**
     * Used both for the existence check here and for the path DBHelper opens, which keeps the two
     * in step.
     */
    public static String DB_NAME = "bbg_collect_db_01.db3";

    /**
     * @param context
     * @param initDataListener
     *            可以为null
     * @throws Exception
     */
    public static void initDataBase(Context context, IReadDatabaseListener initDataListener) throws Exception {
        /* 检查db文件是否存在 */
        File dbFile = new File(BusinessIntelligence.getConfig().dbPath, DB_NAME);
        // An existing file is only opened; the collect table is not checked in this branch.
        if (dbFile.exists()) {
            try {
                if (DBHelper.getDatabase(context) != null) {
                    if (null != initDataListener) {
                        initDataListener.dbSaveSuccess();
                    }
                } else {
                    if (null != initDataListener) {
                        initDataListener.dbSaveFail();
                    }
                }
            } catch (Exception e) {
                if (null != initDataListener)
                    initDataListener.dbSaveFail();
                // The listener is told of the failure and the exception is logged, but nothing is
                // rethrown to the caller.
                Log.e("initbidbfailed", e.getMessage());
            }
        } else {
            // 首次启动：创建数据库文件与collect表
            try {
                // Creates any missing parent folders. The result is not checked, so a failure here
                // only shows up when the database is opened.
                dbFile.getParentFile().mkdirs();
                // Order matters: checkTable needs the handle that getDatabase stores in DBHelper.
                DBHelper.getDatabase(context);
                DBHelper.checkTable();
                if (null != initDataListener) {
                    initDataListener.dbSaveSuccess();
                }
            } catch (Exception e) {
                // First-launch errors reach the listener only, with no log entry.
                if (null != initDataListener) {
                    initDataListener.dbSaveFail();
                }
            }
        }
    }

    public interface IReadDatabaseListener {
        public void dbSaveSuccess();

        public void dbSaveFail();

        public void dbExists();
    }

    /**
     * Maps each CollectParams field to its short column name. Session, shop, description,
     * next-key, params and extra go to remark2 through remark7.
     */
    public static synchronized void saveCollection(Context context, CollectParams query) throws Exception {
        db = DBHelper.getDatabase(context);
        if (null == db) {
            throw new Exception("数据库文件读取异常");
        }

        ContentValues values = new ContentValues();
        values.put("an", query.appName);
        values.put("bpm", query.bpm);
        values.put("channel", query.channel);
        values.put("ct", query.clientType);
        values.put("lg", query.language);
        values.put("net", query.netType);
        values.put("os", query.os);
        values.put("pf", query.platform);
        values.put("phm", query.phoneModel);
        values.put("pid", query.processId);
        values.put("pn", query.packageName);
        values.put("ss", query.ss);
        values.put("un", query.userName);
        values.put("ver", query.version);
        values.put("vid", query.vid);
        values.put("remark2", query.sessionId);
        values.put("remark3", query.frshopId);
        values.put("remark4", query.descText);
        values.put("remark5", query.nextKey);
        values.put("remark6", query.params);
        values.put("remark7", query.extra);

        // Values are inserted as given; a null field becomes a NULL column.
        db.insert("collect", null, values);
    }

    /**
     * num is the number of rows to delete: a positive value deletes up to that many, 0 deletes
     * none, and -1 or any negative value deletes all.
     */
    public static synchronized void clearCollection(Context context, int num) throws Exception {
        db = DBHelper.getDatabase(context);
        if (null == db) {
            throw new Exception("数据库文件读取异常");
        }
        // LIMIT -1 表示不限制条数
        String sql = "DELETE FROM collect WHERE _id IN(SELECT _id FROM collect  LIMIT " + String.valueOf(num) + ");";

        db.execSQL(sql);
    }

    /**
     * Loads every row into memory in one pass, reversing the column mapping of saveCollection.
     */
    public static synchronized List<CollectParams> getCollection(Context context) throws Exception {
        db = DBHelper.getDatabase(context);
        if (null == db) {
            throw new Exception("数据库文件读取异常");
        }
        List<CollectParams> resultQueryList = new ArrayList<CollectParams>();

        Cursor result = db.rawQuery("select * from collect", null);

        // An empty table yields an empty list, never null.
        if (null != result && result.getCount() > 0) {
            while (result.moveToNext()) {
                CollectParams collectParams = new CollectParams();
                // Columns are looked up by name, so their order in the table does not matter.
                collectParams.appName = result.getString(result.getColumnIndex("an"));
                collectParams.bpm = result.getString(result.getColumnIndex("bpm"));
                collectParams.channel = result.getString(result.getColumnIndex("channel"));
                collectParams.clientType = result.getString(result.getColumnIndex("ct"));
                collectParams.language = result.getString(result.getColumnIndex("lg"));
                collectParams.netType = result.getString(result.getColumnIndex("net"));
                collectParams.os = result.getString(result.getColumnIndex("os"));
                collectParams.platform = result.getString(result.getColumnIndex("pf"));
                collectParams.phoneModel = result.getString(result.getColumnIndex("phm"));
                collectParams.processId = result.getString(result.getColumnIndex("pid"));
                collectParams.packageName = result.getString(result.getColumnIndex("pn"));
                collectParams.ss = result.getString(result.getColumnIndex("ss"));
                collectParams.userName = result.getString(result.getColumnIndex("un"));
                collectParams.version = result.getString(result.getColumnIndex("ver"));
                collectParams.vid = result.getString(result.getColumnIndex("vid"));
                collectParams.sessionId = result.getString(result.getColumnIndex("remark2"));
                collectParams.frshopId = result.getString(result.getColumnIndex("remark3"));
                collectParams.descText = result.getString(result.getColumnIndex("remark4"));
                collectParams.nextKey = result.getString(result.getColumnIndex("remark5"));
                collectParams.params = result.getString(result.getColumnIndex("remark6"));
                collectParams.extra = result.getString(result.getColumnIndex("remark7"));
                resultQueryList.add(collectParams);
            }
        }
        return resultQueryList;
    }

}
