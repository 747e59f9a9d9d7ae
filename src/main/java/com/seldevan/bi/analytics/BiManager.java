/*
 * Keeps the state for collecting BI events in one shared instance: the config strings set by
 * updateConfig, an event cache capped at 1000 entries, the pending and sent lists, and a map from
 * page path to route code built from PageRoute. The static side is filled by reportDeviceInfo,
 * which stores the application context, session id and eCode and then calls
 * BusinessIntelligence.init. After that, record builds a CollectParams from
 * BusinessIntelligence.getConfig, adds the session id and shop id, and saves it through DBManager.
 * uploadData passes eCode to BiUploader, and delete uses the stored context, so reportDeviceInfo
 * must run before record, upload or delete.
 */
package com.seldevan.bi.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.seldevan.bi.BusinessIntelligence;
import com.seldevan.bi.db.DBManager;
import com.seldevan.bi.upload.BiUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BiManager {
    /**
     * Created lazily by getInstance; getTracker returns the same object.
     */
    private static BiManager instance;

    private String sourceName;
    private String appKey;
    private String deviceId;
    private int sdkVersion;
    private String channelCode;
    private String platformName;
    private String osVersion;
    private String userAgent;
    private String networkType;

    private final int maxCacheSize = 1000; // 最大缓存事件数量
    // 超出最大数量时淘汰最早的条目
    private Map<String, String> eventCache;

    private List<String> pendingEvents;
    private List<String> sentEvents;

    private Map<String, String> pageNameMap;

    /**
     * Holds the application context rather than the caller's context, so a static reference does
     * not keep an Activity alive; it stays null until reportDeviceInfo runs.
     */
    private static Context context;
    /**
     * Both stay empty until reportDeviceInfo sets them; record copies sessionId into every event
     * and uploadData sends eCode with every upload.
     */
    private static String sessionId = "";
    private static String eCode = "";

    /**
     * 当前门店ID，setShopId 写入，随每条事件记录上报
     */
    public String frShopId = "";

    private BiManager() {
        // A LinkedHashMap keeps insertion order and calls removeEldestEntry after each put. With
        // 1000 journal ids stored, putting a 1001st new id drops the first one inserted. Putting
        // an id that is already present only replaces its value, keeps its place and evicts
        // nothing.
        eventCache = new LinkedHashMap<String, String>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
                return size() > maxCacheSize;
            }
        };
        pendingEvents = new ArrayList<>();
        sentEvents = new ArrayList<>();
        pageNameMap = new HashMap<>();
        // values() follows declaration order, so when two routes share a page path the later one
        // wins: "login" maps to "4.9" from LOGIN_NEW, and "personalCenter" maps to "4.13".
        for (PageRoute route : PageRoute.values()) {
            pageNameMap.put(route.getPagePath(), route.getRouteCode());
        }

    }

    public static BiManager getInstance() {
        if (instance == null) {
            // The null check is repeated under the class lock so that callers racing past the
            // first check construct the instance only once.
            synchronized(BiManager.class) {
                if (instance == null) {
                    instance = new BiManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the list object itself rather than a copy, so anything a caller adds or removes is
     * seen by every other user of the singleton.
     */
    public List<String> getPendingEvents() {
        return this.pendingEvents;
    }

    public List<String> getSentEvents() {
        return this.sentEvents;
    }

    public void putEvent(String journalId, String eventType) {
        eventCache.put(journalId, eventType);
    }

    public Map<String, String> getEventCache() {
        return eventCache;
    }

    public void clearEventCache() {
        if (!eventCache.isEmpty()) {
            eventCache.clear();
        }
    }
    public Map<String, String> getPageNameMap() {
        return this.pageNameMap;
    }

    /**
     * An exact path hit wins; otherwise the part before the first dot is tried. "order.detail" is
     * a key itself and gives "2.13". "comment.reply" is not a key, so "comment" gives "2.22". A
     * null id, or an unmatched id with no dot, gives an empty string.
     */
    public String resolvePageName(String journalId) {
        if (this.pageNameMap.containsKey(journalId)) {
            return this.pageNameMap.get(journalId);
        } else if (!TextUtils.isEmpty(journalId) && journalId.contains(".")) {
            // Only the first segment is used as the fallback, so "community_picture_edit.tag.x"
            // falls back to "community_picture_edit" ("4.24."), never to
            // "community_picture_edit.tag".
            String parentKey = journalId.substring(0, journalId.indexOf("."));
            return this.pageNameMap.get(parentKey) != null ? this.pageNameMap.get(parentKey) : "";
        } else {
            return "";
        }
    }

    public void updateConfig(String... args) {
        // The fields are set only when exactly nine values arrive, in the order shown; any other
        // count changes nothing. If args[3] is not an integer, parseInt throws after the first
        // three fields are already set.
        if (args.length == 9) {
            this.sourceName = args[0];
            this.appKey = args[1];
            this.deviceId = args[2];
            this.sdkVersion = Integer.parseInt(args[3]);
            this.channelCode = args[4];
            this.platformName = args[5];
            this.osVersion = args[6];
            this.userAgent = args[7];
            this.networkType = args[8];
        }

    }

    public String getSourceName() {
        return this.sourceName;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getSdkVersion() {
        return this.sdkVersion;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getPlatformName() {
        return this.platformName;
    }

    /**
     * 初始化BI采集：设备与应用信息交给 BusinessIntelligence.init，数据库放在 dbPath 下，
     * 事件上传到 url。sessionId 随每条记录保存，eCode 随每次上传提交。
     */
    public static void reportDeviceInfo(Context context, String tag, String appName, String channel, String language,
                                        String os, String platform, String phoneModel, String screen, String version,
                                        String deviceId, String dbPath, String url, String sessionId, String eCode,
                                        boolean debug) {
        // The statics are stored before init so that record, delete and uploadData can use them
        // once init returns.
        BiManager.context = context.getApplicationContext();
        BiManager.sessionId = sessionId;
        BiManager.eCode = eCode;
        BusinessIntelligence.init(context, tag, appName, channel, language, os, platform, phoneModel, screen, version,
                deviceId, dbPath, url, debug);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isEnabled() {
        return BusinessIntelligence.isEnable();
    }

    public static boolean isUploadEnabled() {
        // Uploading needs collection to be on and a non-empty URL.
        return isEnabled() && !TextUtils.isEmpty(getUploadUrl());
    }

    public static String getUploadUrl() {
        return BusinessIntelligence.getUrl();
    }

    public static BiManager getTracker() {
        return getInstance();
    }

    /**
     * 上传本地队列的前 size 条记录（-1 为全部），在调用线程上执行
     */
    public static void uploadData(Context context, int size, UploadCallback callback) {
        // The eCode stored by reportDeviceInfo is sent with the upload.
        BiUploader.getInstance().upload(size, eCode, callback);
    }

    /**
     * 删除本地队列的前 num 条记录（-1 为全部）
     */
    public static void delete(int num) {
        BusinessIntelligence.delete(context, num);
    }

    public void setShopId(String shopId) {
        this.frShopId = shopId;
    }

    /**
     * 把一条事件写入本地采集队列
     */
    public void record(String bpm, String net, String pageId, String pageName, String userName, String descText,
                       String nextKey, String params, String extra) {
        try {
            // A fresh CollectParams is passed to getConfig, and the fields below then overwrite
            // whatever the returned object holds; pageId goes into processId and pageName into
            // packageName.
            CollectParams query = BusinessIntelligence.getConfig(new CollectParams());
            query.bpm = bpm;
            query.netType = net;
            query.processId = pageId;
            query.packageName = pageName;
            query.userName = userName;
            query.descText = descText;
            query.nextKey = nextKey;
            query.params = params;
            query.extra = extra;
            query.sessionId = sessionId;
            // Takes the shop id current at the time of the call, as last set by setShopId.
            query.frshopId = frShopId;
            DBManager.saveCollection(context, query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传结果回调
     */
    public interface UploadCallback {
        void onStart();

        void onSuccess();

        void onFailure(Exception e);
    }
}
