/*
 * Forwards app analytics events to the Umeng MobclickAgent SDK through static methods, so callers
 * never touch the SDK directly. The three single-key helpers each wrap one string in a fresh
 * HashMap under a fixed key and route it through onEventWithParams, so every parameterised event
 * reaches the SDK by the same call.
 */
package com.rendanix.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计工具
 */

public class Analytics {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 通用数据统计
     *
     * @param params  统计所带的参数
     */
    public static void onEventWithParams(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    /**
     * 带值的点统计
     */
    public static void onEventWithValue(Context context, String eventId, Map<String, String> params, int value) {
        // Unlike onEventWithParams, this goes through onEventValue and sends the integer value
        // alongside the parameter map.
        MobclickAgent.onEventValue(context, eventId, params, value);
    }

    /**
     * 带专场ID的事件统计
     */
    public static void onEventWithTabId(Context context, String eventId, String tabId) {
        // A new map is made per call so one event's parameters never leak into another; e.g. tabId
        // "12" is sent as {tab_id=12}.
        Map<String, String> params = new HashMap<>();
        params.put("tab_id", tabId);
        onEventWithParams(context, eventId, params);
    }

    /**
     * 带标签名的事件统计
     */
    public static void onEventWithTagName(Context context, String eventId, String tagName) {
        Map<String, String> params = new HashMap<>();
        params.put("tag_name", tagName);
        onEventWithParams(context, eventId, params);
    }

    /**
     * 带页面名的事件统计
     */
    public static void onEventWithPageName(Context context, String eventId, String pageName) {
        Map<String, String> params = new HashMap<>();
        params.put("page_name", pageName);
        onEventWithParams(context, eventId, params);
    }
}
