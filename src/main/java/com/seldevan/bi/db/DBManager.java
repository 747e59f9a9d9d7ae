package com.seldevan.bi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seldevan.bi.BusinessIntelligence;
import com.seldevan.bi.params.CollectParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DBManager {

    static SQLiteDatabase db;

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
                Log.e("initbidbfailed", e.getMessage());
            }
        } else {
            if (null != initDataListener) {
                initDataListener.dbSaveFail();
            }
        }
    }

    public interface IReadDatabaseListener {
        public void dbSaveSuccess();

        public void dbSaveFail();

        public void dbExists();
    }

    public static synchronized void saveCollection(Context context, CollectParams query) throws Exception {
        db = DBHelper.getDatabase(context);
        if (null == db) {
            throw new Exception("数据库文件读取异常");
        }

        ContentValues values = new ContentValues();
        values.put("an", query.an);
        values.put("bpm", query.bpm);
        values.put("channel", query.channel);
        values.put("ct", query.ct);
        values.put("lg", query.lg);
        values.put("net", query.net);
        values.put("os", query.os);
        values.put("pf", query.pf);
        values.put("phm", query.phm);
        values.put("pid", query.pid);
        values.put("pn", query.pn);
        values.put("ss", query.ss);
        values.put("un", query.un);
        values.put("ver", query.ver);
        values.put("vid", query.vid);

        db.insert("collect", null, values);
    }

    public static synchronized void clearCollection(Context context, int num) throws Exception {
        db = DBHelper.getDatabase(context);
        if (null == db) {
            throw new Exception("数据库文件读取异常");
        }
        // LIMIT -1 表示不限制条数
        String sql = "DELETE FROM collect WHERE _id IN(SELECT _id FROM collect  LIMIT " + String.valueOf(num) + ");";

        db.execSQL(sql);
    }

    public static synchronized List<CollectParams> getCollection(Context context) throws Exception {
        db = DBHelper.getDatabase(context);
        if (null == db) {
            throw new Exception("数据库文件读取异常");
        }
        List<CollectParams> resultQueryList = new ArrayList<CollectParams>();

        Cursor result = db.rawQuery("select * from collect", null);

        if (null != result && result.getCount() > 0) {
            while (result.moveToNext()) {
                CollectParams collectParams = new CollectParams();
                collectParams.an = result.getString(result.getColumnIndex("an"));
                collectParams.bpm = result.getString(result.getColumnIndex("bpm"));
                collectParams.channel = result.getString(result.getColumnIndex("channel"));
                collectParams.ct = result.getString(result.getColumnIndex("ct"));
                collectParams.lg = result.getString(result.getColumnIndex("lg"));
                collectParams.net = result.getString(result.getColumnIndex("net"));
                collectParams.os = result.getString(result.getColumnIndex("os"));
                collectParams.pf = result.getString(result.getColumnIndex("pf"));
                collectParams.phm = result.getString(result.getColumnIndex("phm"));
                collectParams.pid = result.getString(result.getColumnIndex("pid"));
                collectParams.pn = result.getString(result.getColumnIndex("pn"));
                collectParams.ss = result.getString(result.getColumnIndex("ss"));
                collectParams.un = result.getString(result.getColumnIndex("un"));
                collectParams.ver = result.getString(result.getColumnIndex("ver"));
                collectParams.vid = result.getString(result.getColumnIndex("vid"));
                resultQueryList.add(collectParams);
            }
        }
        return resultQueryList;
    }

}
