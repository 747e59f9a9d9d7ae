package com.seldevan.bi.analytics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton holding the values set by updateConfig, a bounded event cache keyed by
 * journal id, and a lookup from page path to route code.
 */
public class BiManager {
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

    private BiManager() {
        // Insertion-ordered, so after each put the oldest entry is dropped once size exceeds 1000.
        // Re-putting an existing key updates its value but keeps its original position.
        eventCache = new LinkedHashMap<String, String>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
                return size() > maxCacheSize;
            }
        };
        pendingEvents = new ArrayList<>();
        sentEvents = new ArrayList<>();
        pageNameMap = new HashMap<>();
        // Several routes share a pagePath, and the later constant overwrites the earlier one. For
        // example, "login" ends up as "4.9" (LOGIN_NEW), not "2.9", and "logistics" as "2.27".
        // Reordering PageRoute changes these results.
        for (PageRoute route : PageRoute.values()) {
            pageNameMap.put(route.getPagePath(), route.getRouteCode());
        }

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static BiManager getInstance() {
        if (instance == null) {
            synchronized(BiManager.class) {
                if (instance == null) {
                    instance = new BiManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the live list, not a copy, so callers' changes are seen by every other holder.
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
     * Exact match first. Otherwise only the text before the first dot is tried: "goods.sku" gives
     * "goods", which gives "2.5", and "order.detail.x" gives "2.8", not "2.13". Null, no dot, or
     * an unknown parent gives "". An empty id matches DISCOUNT_CODE's empty path and gives "2.74".
     */
    public String resolvePageName(String journalId) {
        if (this.pageNameMap.containsKey(journalId)) {
            return this.pageNameMap.get(journalId);
        } else if (!TextUtils.isEmpty(journalId) && journalId.contains(".")) {
            String parentKey = journalId.substring(0, journalId.indexOf("."));
            return this.pageNameMap.get(parentKey) != null ? this.pageNameMap.get(parentKey) : "";
        } else {
            return "";
        }
    }

    /**
     * Applies only with exactly nine args; any other count changes nothing. If args[3] is not an
     * int, the NumberFormatException comes after sourceName, appKey and deviceId are already
     * overwritten.
     */
    public void updateConfig(String... args) {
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
}
