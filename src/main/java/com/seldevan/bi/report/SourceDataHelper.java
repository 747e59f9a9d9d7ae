/*
 * Stores and reads channel attribution for BI reporting in a KeyValueCache. saveSourceData builds
 * a BiSourceBean from an incoming map and caches it with a lifetime of 15*24*3600 = 1,296,000,
 * while the share info goes under its own key with the shorter lifetime 172800. The add methods
 * read the cached bean back and copy its non-empty fields into a Gson JsonObject for a request,
 * and EventTracker reads the same bean for each parameter string. A clipboard text reader is
 * offered as a separate helper.
 */
package com.seldevan.bi.report;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.seldevan.bi.cache.KeyValueCache;
import com.seldevan.bi.analytics.BiSourceBean;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class SourceDataHelper {

    /**
     * Keys that saveSourceData reads from the incoming map; oneShareInfo goes to its own cache
     * entry instead of the bean.
     */
    public static final String KEY_ACT_ID = "actId";
    public static final String KEY_CHANNEL_NAME = "channelName";
    public static final String KEY_CHANNEL_TRACK_TK = "channelTrackTk";
    public static final String KEY_ONE_SHARE_INFO = "oneShareInfo";

    /**
     * Keys of the two KeyValueCache entries; the bean and the share info expire independently.
     */
    private static final String SOURCE_DATA_CACHE_KEY = "bi_source_data";
    private static final String ONE_SHARE_CACHE_KEY = "bi_source_data_one_share";

    /**
     * 获取粘贴板内容
     *
     * @param oldActivity 界面Activity
     * @return 粘贴板内容
     */
    public static String getClipboardText(Context oldActivity) {
        ClipboardManager cm = (ClipboardManager) oldActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The service is looked up before this check, so below API 11 the method still queries it
        // and then returns null.
        if (Build.VERSION.SDK_INT < 11){
            return null;
        }
        // Returns null with no clip, with a clip not declared as plain text, or when the first
        // item has no text; only item 0 is read.
        if (!cm.hasPrimaryClip()) {
            return null;
        }
        ClipDescription clipDescription = cm.getPrimaryClipDescription();
        if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
            if (item.getText() == null) {
                return null;
            }
            return item.getText().toString();
        }
        return null;
    }

    public static void saveOneShareInfo(Context context, String oneShareInfo){
        // Overwrites any earlier share info under the same key.
        KeyValueCache.getInstance(context).put(ONE_SHARE_CACHE_KEY, oneShareInfo, 172800);
    }

    public static String getOneShareInfo(Context context) {
        return KeyValueCache.getInstance(context).getString(ONE_SHARE_CACHE_KEY);
    }

    public static void saveSourceData(Context context, Map<String, String> sourceDataInfo) {
        // Null or empty input returns early, so an existing cached bean is left in place.
        if (context == null || sourceDataInfo==null || sourceDataInfo.isEmpty()){
            return;
        }
        // A fresh bean is built on each call, so fields missing from this map are absent from the
        // stored bean.
        BiSourceBean sourceBean = new BiSourceBean();
        if (!TextUtils.isEmpty(sourceDataInfo.get(KEY_CHANNEL_NAME))){
            sourceBean.setChannelName(sourceDataInfo.get(KEY_CHANNEL_NAME));
        }
        if (!TextUtils.isEmpty(sourceDataInfo.get(KEY_ACT_ID))){
            sourceBean.setActId(sourceDataInfo.get(KEY_ACT_ID));
        }
        if (!TextUtils.isEmpty(sourceDataInfo.get(KEY_CHANNEL_TRACK_TK))){
            String channelTrackTk = sourceDataInfo.get(KEY_CHANNEL_TRACK_TK);
            try {
                // channelTrackTk arrives URL-encoded and is stored decoded as extra1, so "a%20b"
                // becomes "a b"; if decoding throws the unsupported-encoding exception, extra1
                // stays unset.
                sourceBean.setExtra1(URLDecoder.decode(channelTrackTk,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(sourceDataInfo.get(KEY_ONE_SHARE_INFO))){
            saveOneShareInfo(context,sourceDataInfo.get(KEY_ONE_SHARE_INFO));
        }
        // The bean is stored even when none of its fields was set.
        KeyValueCache.getInstance(context).put(SOURCE_DATA_CACHE_KEY,sourceBean, 15*24*3600);
    }

    /**
     * Caches a ready-made bean under the same key with the same lifetime; null is ignored.
     */
    public static void storeSourceData(Context appContext, BiSourceBean data) {
        if (data == null) {
            return;
        }
        KeyValueCache.getInstance(appContext).put(SOURCE_DATA_CACHE_KEY, data, 15*24*3600);
    }

    public static BiSourceBean getSourceData(Context context) {
        // A missing entry, or an entry that is not a BiSourceBean, yields null.
        final Object data = KeyValueCache.getInstance(context).getObject(SOURCE_DATA_CACHE_KEY);
        if (data != null && data instanceof BiSourceBean) {
            return (BiSourceBean)data;
        }
        return null;
    }

    /**
     * Adds channelTrack and activeCode only when they are non-empty, so properties already in
     * param stay for any absent field.
     */
    public static void addChannelInfo(Context context, JsonObject param){
        if (context == null || param == null) {
            return;
        }
        BiSourceBean sourceDataBean = getSourceData(context);
        if (sourceDataBean != null) {
            final String channelName = sourceDataBean.getChannelName();
            final String activeCode = sourceDataBean.getActId();
            if (!TextUtils.isEmpty(channelName)) {
                param.addProperty("channelTrack", channelName);
            }
            if (!TextUtils.isEmpty(activeCode)) {
                param.addProperty("activeCode", activeCode);
            }
        }
    }


    /**
     * Extra1 is sent as channelTrackTk, and extra2 is added under an empty property name.
     */
    public static void addFullChannelInfo(Context context, JsonObject param){
        if (context == null || param == null) {
            return;
        }
        BiSourceBean sourceDataBean = getSourceData(context);
        if (sourceDataBean != null) {
            final String channelName = sourceDataBean.getChannelName();
            final String activeCode = sourceDataBean.getActId();
            final String campaign = sourceDataBean.getExtra2();
            final String channelTk = sourceDataBean.getExtra1();
            if (!TextUtils.isEmpty(channelName)) {
                param.addProperty("channelTrack", channelName);
            }
            if (!TextUtils.isEmpty(activeCode)) {
                param.addProperty("activeCode", activeCode);
            }
            if (!TextUtils.isEmpty(campaign)) {
                param.addProperty("", campaign);
            }
            if (!TextUtils.isEmpty(channelTk)) {
                param.addProperty("channelTrackTk", channelTk);
            }
        }
    }

    /**
     * Adds only the decoded extra1, as channelTrackTk.
     */
    public static void addChannelTrackInfo(Context context, JsonObject param){
        if (context == null || param == null) {
            return;
        }
        BiSourceBean sourceDataBean = getSourceData(context);
        if (sourceDataBean != null) {
            final String channelTk = sourceDataBean.getExtra1();
            if (!TextUtils.isEmpty(channelTk)) {
                param.addProperty("channelTrackTk", channelTk);
            }
        }
    }

    /**
     * The share info is read from its own cache entry, not from the source bean.
     */
    public static void addShareInfo(Context context, JsonObject param){
        if (context == null || param == null) {
            return;
        }
        String oneShareInfo = getOneShareInfo(context);
        if (oneShareInfo != null && !TextUtils.isEmpty(oneShareInfo)) {
            param.addProperty("shareInfo", oneShareInfo);
        }
    }

}
