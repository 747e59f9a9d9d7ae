package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.Map;

/**
 * Stand-in for Umeng analytics (with its old online-config calls), written for this project: the
 * served analytics jar lacks the online-config API that the project calls, so this class replaces
 * it; the served umsdk:common jar stays for UMConfigure. Analytics records nothing here. There is
 * no Umeng server to fetch online parameters from, so no parameter is ever received: the listener
 * is not called and every parameter reads as the empty string.
 */
public class MobclickAgent {

    /** The kind of app that reports; only the normal one is used. */
    public enum EScenarioType {
        E_UM_NORMAL
    }

    /** The app key and channel that analytics starts with. */
    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
        }
    }

    private MobclickAgent() {
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void enableEncrypt(boolean enable) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
    }

    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
