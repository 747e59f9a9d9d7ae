/*
 * Holds the static state of an event-collection module: the device and app settings passed to
 * init, a log tag, an upload address and an on/off flag. init stores the settings first and then
 * asks DBManager to open or create the local database. The database listener then switches
 * collection on or off. Later calls read the settings through getConfig, which throws until init
 * has run, while clear, delete and upload hand their work to DBManager or the CollectionMonitor
 * singleton.
 */
package com.seldevan.bi;

import android.content.Context;

import com.seldevan.bi.analytics.CollectParams;
import com.seldevan.bi.base.BaseParams;
import com.seldevan.bi.db.DBManager;
import com.seldevan.bi.manager.CollectionMonitor;

/**
 * 商务智能包宿主类
 * 
 */
public abstract class BusinessIntelligence {
    /**
     * Starts off. The database listener in init changes it, as do startCollection and
     * stopCollection, and isEnable reads it.
     */
    private static boolean enable = false;

    /**
     * Null until init runs, which is why both getConfig methods throw before then.
     */
    private static BaseParams config;

    public static String TAG = "bi";

    /**
     * Only init can change it, since setUrl is private.
     */
    private static String url = "";

    public static String getUrl() {
        return url;
    }

    private static void setUrl(String url) {
        BusinessIntelligence.url = url;
    }

    public static void startCollection() {
        enable = true;
    }

    public static void stopCollection() {
        enable = false;
    }

    /**
     * 采集监控是否开启
     * 
     * @return
     */
    public static boolean isEnable() {
        return enable;
    }

    public static void setTag(String tag) {
        TAG = tag;
    }

    public static void init(Context context, String tag, String an, String channel, String lg, String os, String pf,
            String phm, String ss, String ver, String vid, String dbPath, String url, boolean debug) {
        // The settings must be in place before initDataBase, because it reads getConfig().dbPath
        // to find the database file; calling init again replaces them.
        config = new BaseParams();
        config.appName = an;
        config.channel = channel;
        config.language = lg;
        config.os = os;
        config.platform = pf;
        config.phoneModel = phm;
        config.ss = ss;
        config.version = ver;
        config.vid = vid;
        config.debug = debug;
        config.dbPath = dbPath;
        setTag(tag);
        setUrl(url);
        // 检查数据库
        try {
            // initDataBase calls only dbSaveSuccess or dbSaveFail, so an existing database that
            // opens also goes through dbSaveSuccess.
            DBManager.initDataBase(context, new DBManager.IReadDatabaseListener() {

                @Override
                public void dbSaveSuccess() {
                    startCollection();
                }

                @Override
                public void dbSaveFail() {
                    stopCollection();
                }

                @Override
                public void dbExists() {
                    // 数据库已存在
                    startCollection();
                }
            });
        } catch (Exception e) {
            // An exception that escapes is only printed, leaving enable as it was.
            e.printStackTrace();
        }
    }

    /**
     * 清楚表中所有数据
     * 
     * @param context
     */
    public static void clear(Context context) {
        try {
            // A count of -1 becomes LIMIT -1 in the delete query, which SQLite treats as no limit,
            // so every row is removed.
            DBManager.clearCollection(context, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清楚表中前num条消息, 将本地collect表的前num条数据删除
     * 
     * @param context
     * @param num
     */
    public static void delete(Context context, int num) {
        try {
            // num goes straight into the LIMIT clause: 0 deletes nothing, and any negative value
            // deletes every row, as clear does.
            DBManager.clearCollection(context, num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 上传采集到的数据
     */
    public static void upload(Context context, IUploadListener callback) {
        getCollectionManager().uploadCollection(context, callback);
    }

    public static BaseParams getConfig() throws Exception {
        if (null == config) {
            throw new Exception("采集服务还未初始化");
        }
        return config;
    }

    /**
     * Copies the shared settings into the caller's object and returns that same object, leaving
     * event fields such as bpm or userName untouched.
     */
    public static CollectParams getConfig(CollectParams query) throws Exception {
        if (null == config) {
            throw new Exception("采集服务还未初始化");
        }
        query.debug = getConfig().debug;
        query.appName = getConfig().appName;
        query.channel = getConfig().channel;
        query.language = getConfig().language;
        query.os = getConfig().os;
        query.platform = getConfig().platform;
        query.phoneModel = getConfig().phoneModel;
        query.ss = getConfig().ss;
        query.version = getConfig().version;
        query.vid = getConfig().vid;

        return query;
    }

    public static CollectionMonitor getCollectionManager() {
        return CollectionMonitor.getInstance();
    }

    /**
     * @description 日志采集上传的回调
     * 
     */
    public interface IUploadListener {
        /**
         * 开始上传
         */
        public void onBeginUpload();

        /**
         * 上传成功
         */
        public void onUploadSuccess();

        /**
         * 上传失败
         */
        public void onUploadFail(Exception e);
    }
}
