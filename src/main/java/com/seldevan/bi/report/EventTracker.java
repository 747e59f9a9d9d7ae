/*
 * Records BI events and queues their upload. Click events go through recordEvent, which keeps a
 * chain of source keys in BiManager's event cache keyed by page key, then sendTrack writes one
 * record through BiManager's tracker. Each record carries a parameter string built from cached
 * channel data and the chosen source, and then triggerUpload hands an UploadTask to the shared
 * executor. The page view, exposure, custom and tagged methods skip the chain rules and call the
 * tracker directly. The static lastEventKey is state shared between calls: some recordEvent
 * branches set it, and the next TYPE_FIRST parameter build reads it once and clears it. Every
 * reporting method does nothing while BiManager.isEnabled() is false.
 */
package com.seldevan.bi.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.seldevan.bi.AppConfig;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.BiSourceBean;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.executor.TaskExecutor;
import com.seldevan.bi.upload.UploadTask;

import java.util.Map;

/**
 * 统计事件管理类
 *
 *
 */
public class EventTracker {

    /**
     * Parameter-build type that lets a pending lastEventKey take precedence over the cache; builds
     * with TYPE_SECOND use only extra or the cached chain.
     */
    private static final int TYPE_FIRST = 0;
    private static final int TYPE_SECOND = 1;
    /**
     * One-shot source key: set by the hot-list branch and the prefix 18. goods branch of
     * recordEvent, then read and nulled by the next TYPE_FIRST build, whichever method triggers
     * it.
     */
    private static String lastEventKey;

    /* 记录事件日志 */
    public static void trackEvent(final Context context,
                                  final String prefix,
                                  final String pageName,
                                  final String module,
                                  final int idx,
                                  final String link,
                                  final String biTag,
                                  final String descText,
                                  String currentKey,
                                  String nextKey) {
        // Plain clicks are never treated as web events and carry an empty extra.
        recordEvent(false, context, prefix, pageName, module, idx,
                link, biTag, descText, currentKey, nextKey, "");
    }

    /**
     * Same path as trackEvent, with extra forwarded to the tracker record.
     */
    public static void trackEventWithExtra(final Context context,
                                           final String prefix,
                                           final String pageName,
                                           final String module,
                                           final int idx,
                                           final String link,
                                           final String biTag,
                                           final String descText,
                                           final String currentKey,
                                           final String nextKey,
                                           final String extra) {
        recordEvent(false, context, prefix, pageName, module, idx,
                link, biTag, descText, currentKey, nextKey, extra);
    }

    /**
     * Applies the first matching chain rule, then always reports through sendTrack. eventKey
     * concatenates prefix, pageName, module, idx, link and biTag; for example "3.", "home",
     * "banner", 2, "x", "t" gives "3.homebanner2xt". Most branches clear the cache and map both
     * currentKey and nextKey to eventKey, so later pages report this event as their source.
     */
    public static void recordEvent(boolean isWeb,
                                      final Context context,
                                      final String prefix,
                                      final String pageName,
                                      final String module,
                                      final int idx,
                                      final String link,
                                      final String biTag,
                                      final String descText,
                                      String currentKey,
                                      String nextKey,
                                      final String extra) {
        // 17.搜索页首条事件(此时currentKey 不是商品), 刷新缓存队列后，从首次页面开始记录
        // 18.搜索页首条事件(此时currentKey 不是商品), 刷新缓存队列后，从首次页面开始记录
        final String eventKey = prefix + pageName + module + idx + link + biTag;
        // A currentKey found among the pending events restarts the chain; this check comes before
        // every other rule.
        if (BiManager.getInstance().getPendingEvents().contains(currentKey)) {
            // 重新开始记录
            BiManager.getInstance().clearEventCache();
            BiManager.getInstance().putEvent(currentKey, eventKey);
            BiManager.getInstance().putEvent(nextKey, eventKey);
        } else if ("17.".equals(prefix) && !isGoodsEvent(currentKey)) {
            // Prefix 17. or 18. on a non-goods current page also restarts the chain from this
            // event.
            BiManager.getInstance().clearEventCache();
            BiManager.getInstance().putEvent(currentKey, eventKey);
            BiManager.getInstance().putEvent(nextKey, eventKey);
        } else if ("18.".equals(prefix) && !isGoodsEvent(currentKey)) {
            BiManager.getInstance().clearEventCache();
            BiManager.getInstance().putEvent(currentKey, eventKey);
            BiManager.getInstance().putEvent(nextKey, eventKey);
        } else if ("selectOfflineStore".equals(pageName) || "qrCode".equals(pageName)) { // 门店
            // 刷新
            BiManager.getInstance().clearEventCache();
            // The store-selection and QR-code pages restart the chain in the same way.
            BiManager.getInstance().putEvent(currentKey, eventKey);
            BiManager.getInstance().putEvent(nextKey, eventKey);
        } else if ("countrytab".equals(pageName) || "countrybrand".equals(pageName)) {
            // 国家tab或国家品牌，上报为新事件
            BiManager.getInstance().clearEventCache();
            // Only currentKey is mapped; because the cache was just cleared, nextKey has no entry
            // afterwards unless it equals currentKey.
            BiManager.getInstance().putEvent(currentKey, eventKey);
        } else if ("tab_h5".equals(pageName) || "discounts_h5".equals(pageName) || "".equals(pageName) || "24.".equals(prefix)) {
            // H5
            BiManager.getInstance().clearEventCache();
            // An empty pageName or prefix 24. also lands in this restart branch, together with the
            // two H5 page names.
            BiManager.getInstance().putEvent(currentKey, eventKey);
            BiManager.getInstance().putEvent(nextKey, eventKey);
        } else if (isWeb && currentKey.contains(PageRoute.WEB.getPagePath())) {
            // 首条url事件
            final String newNextKey = prefix + pageName + ".3.0.66" + currentKey.replace(PageRoute.WEB.getPagePath(), "");
            // Reached only when isWeb is true, which trackEvent and trackEventWithExtra never
            // pass. The cache is not cleared and the web page itself gets a built source key:
            // prefix "5.", pageName "web" and a currentKey of the WEB path plus "?u=1" give
            // "5.web.3.0.66?u=1".
            BiManager.getInstance().putEvent(currentKey, newNextKey);
        } else if (isSearchEvent(pageName)) { // 从搜索入口下的相关页面过来，重新开始记录
            // Any pageName starting with "search" restarts the chain.
            BiManager.getInstance().clearEventCache();
            BiManager.getInstance().putEvent(currentKey, eventKey);
            BiManager.getInstance().putEvent(nextKey, eventKey);
        } else if ("product_brandHot".equals(pageName)
                || "product_similarHot".equals(pageName)
                || "product_detailRecommend".equals(pageName) && isGoodsEvent(currentKey)) {
            // 品牌热销榜、同类热推等，不清空缓存
            BiManager.getInstance().putEvent(nextKey, eventKey);
            // Because && binds tighter than ||, brandHot and similarHot match whatever currentKey
            // is, while detailRecommend also needs a goods currentKey. The cache is kept and only
            // nextKey is added, and lastEventKey makes the next TYPE_FIRST record use this event
            // as its source.
            lastEventKey = eventKey;
        } else if ("18.".equals(prefix) && isGoodsEvent(currentKey)) {
            BiManager.getInstance().putEvent(nextKey, eventKey);
            // Same handling for prefix 18. when the current page is a product page.
            lastEventKey = eventKey;
        } else if ("3.".equals(prefix) && isGoodsEvent(currentKey) && isGoodsEvent(nextKey)) {// 商品页-->商品页
            // For a move from one product page to another under prefix 3., the next page inherits
            // the current page's source instead of this event, so a run of product pages keeps
            // pointing at the event that led into it. prev is null when currentKey has no entry.
            String prev = BiManager.getInstance().getEventCache().get(currentKey);
            BiManager.getInstance().putEvent(nextKey, prev);
        } else if (BiManager.getInstance().getEventCache().containsKey(currentKey) && !isGoodsEvent(currentKey)) {
            // Any other non-goods page already in the cache passes its source on to nextKey. When
            // no rule matches, the cache is left as it was.
            final String prev = BiManager.getInstance().getEventCache().get(currentKey);
            BiManager.getInstance().putEvent(nextKey, prev);
        }

        // 记录点击
        sendTrack(context, eventKey, descText, currentKey, nextKey, extra);
    }

    /**
     * 商品页判断
     */
    private static boolean isGoodsEvent(String event) {
        // Treats a non-empty key that starts with the goods route path as a product page; the
        // GOODS_ALL_COMMENT equals check can reject such a match.
        return !TextUtils.isEmpty(event) && event.startsWith(PageRoute.GOODS.getPagePath())
                && !PageRoute.GOODS_ALL_COMMENT.equals(event);
    }

    private static boolean isSearchEvent(String event) {
        // Case-sensitive prefix match; a null or empty name gives false.
        return !TextUtils.isEmpty(event) && event.startsWith("search");
    }

    /**
     * The user id is the logged-in id or "guest", the page id is resolved from currentKey, and the
     * TYPE_FIRST build consumes any pending lastEventKey. An empty key skips both the record and
     * the upload check.
     */
    public static void sendTrack(Context context, String key, String descText, String currentKey, String nextKey, String extra) {
        if (BiManager.isEnabled()) {
            if (!TextUtils.isEmpty(key)) {
                final String uid = AppConfig.getInstance().isLoggedIn() ? AppConfig.getInstance().getUserId() : "guest";
                final String pageId = BiManager.getInstance().resolvePageName(currentKey);
                BiManager.getTracker().record(key, getNetworkName(context), pageId, currentKey, uid, descText,
                        nextKey, buildEventParams(context, currentKey, TYPE_FIRST), extra);
                // Every record queues an upload check; UploadTask decides from the stored count
                // whether anything is sent.
                triggerUpload(context);
            }
        }
    }

    public static void trackRecord(Context context, BiManager biBean) {
        // Six BiManager fields are joined into the event key, and OS version, user agent and
        // network type fill the description, current-key and next-key slots in that order.
        sendTrack(context, biBean.getSourceName() + biBean.getAppKey() + biBean.getDeviceId() +
                        biBean.getSdkVersion() + biBean.getChannelCode() + biBean.getPlatformName(),
                biBean.getOsVersion(), biBean.getUserAgent(), biBean.getNetworkType(), "");
    }

    public static void trackSimpleEvent(final Context context, final String pageName, final String biTag) {
        // biTag becomes the page id and the description is empty.
        trackPageView(context, pageName, biTag, "");
    }

    /**
     * 简化页面埋点调用
     *
     * @param context  应用上下文
     * @param pageType 页面类型
     * @param pageId   页面ID
     * @param descText 描述信息
     */
    public static void trackPageView(final Context context, final String pageType, final String pageId,
                                     final String descText) {
        if (BiManager.isEnabled()) {
            // An empty pageId drops the call. Page views use an empty event key and an empty next
            // key, and TYPE_SECOND leaves lastEventKey pending for the next click record.
            if (!TextUtils.isEmpty(pageId)) {
                final String uid = AppConfig.getInstance().isLoggedIn() ? AppConfig.getInstance().getUserId() : "guest";
                BiManager.getTracker().record("", getNetworkName(context), pageType, pageId, uid, descText, "",
                        buildEventParams(context, pageId, TYPE_SECOND), "");
                triggerUpload(context);
            }
        }
    }
   /**
    * Identical to trackPageView except that extra is forwarded as the record's last argument.
    */
   public static void trackPageViewWithExtra(final Context context, final String pageType, final String pageId,
                                     final String descText,final String extra) {
        if (BiManager.isEnabled()) {
            if (!TextUtils.isEmpty(pageId)) {
                final String uid = AppConfig.getInstance().isLoggedIn() ? AppConfig.getInstance().getUserId() : "guest";
                BiManager.getTracker().record("", getNetworkName(context), pageType, pageId, uid, descText, "",
                        buildEventParams(context, pageId, TYPE_SECOND), extra);
                triggerUpload(context);
            }
        }
    }

    /**
     * Builds a record with the same argument layout and checks as trackPageView.
     */
    public static void trackExposure(Context context, String pageType, String pageId, String descText){
        if (BiManager.isEnabled()) {
            if (!TextUtils.isEmpty(pageId)) {
                final String uid = AppConfig.getInstance().isLoggedIn() ? AppConfig.getInstance().getUserId() : "guest";
                BiManager.getTracker().record("", getNetworkName(context), pageType, pageId, uid, descText, "",
                        buildEventParams(context, pageId, TYPE_SECOND),"");
                triggerUpload(context);
            }
        }
    }

    /**
     * 记录自定义事件
     *
     * @param context   Context
     */
    public static void trackCustomEvent(Context context, String key, String id, String moduleId, String eventType) {
        if (BiManager.isEnabled()) {
            // Unlike the page methods, neither key nor moduleId is checked for emptiness. moduleId
            // fills the current-page slot, eventType fills the extra slot, and TYPE_FIRST can
            // consume lastEventKey.
            final String uid = AppConfig.getInstance().isLoggedIn() ? AppConfig.getInstance().getUserId() : "guest";
            BiManager.getTracker().record(key, getNetworkName(context), id, moduleId, uid, "", "",
                    buildEventParams(context, moduleId, TYPE_FIRST), eventType);
            triggerUpload(context);
        }
    }

    /**
     * 记录统计事件相关日志
     *
     * @param context   Context
     * @param mAction   mAction
     * @param mModule   mModule
     * @param mLink     mLink
     * @param mDescText mDescText
     * @param event     event
     */
    public static void trackEventWithDetail(Context context, String mAction, String mModule, String mLink,
                                            String mDescText, String event) {
        if (BiManager.isEnabled()) {
            final String uid = AppConfig.getInstance().isLoggedIn() ? AppConfig.getInstance().getUserId() : "guest";
            // event fills the next-key slot, and TYPE_SECOND leaves lastEventKey untouched.
            BiManager.getTracker().record(mAction, getNetworkName(context), mModule, mLink, uid, mDescText, event,
                    buildEventParams(context, mLink, TYPE_SECOND),"");
            triggerUpload(context);
        }
    }

    /**
     * 缓存数据
     *
     * @param currentKey previous event key
     * @param nextKey    next event key
     * @param value      current event value
     */
    public static void cacheEventData(String currentKey, String nextKey, String value) {
        // Starts a fresh chain outside recordEvent; cacheEventData("a", "b", "v") leaves the cache
        // as {a=v, b=v}.
        BiManager.getInstance().clearEventCache();
        BiManager.getInstance().putEvent(nextKey, value);
        BiManager.getInstance().putEvent(currentKey, value);
    }

    /**
     * 记录统计事件，上报指定标签.
     *
     * @param context   Context
     */
    public static void trackEventWithTag(Context context, String key, String id, String pageType, String moduleId,
                                         String eventType, String status) {
        // A non-empty status replaces the cached chain as the source; pageType fills the
        // description slot and eventType the next-key slot.
        if (BiManager.isEnabled() && !TextUtils.isEmpty(key)) {
            final String uid = AppConfig.getInstance().isLoggedIn() ? AppConfig.getInstance().getUserId() : "guest";
            BiManager.getTracker().record(key, getNetworkName(context), id, moduleId, uid, pageType, eventType,
                    buildEventParamsWithExtra(context, moduleId, TYPE_FIRST, status),"");
            triggerUpload(context);
        }
    }

    /**
     * bi上报请求参数
     */
    private static String buildEventParams(Context context, String pageId, int type) {
        // An empty extra makes the source come from the event cache.
        return buildEventParamsWithExtra(context, pageId, type, "");
    }

    /**
     * Returns "channel#actCode#source#extras". The source is checked in this order: a pending
     * lastEventKey (TYPE_FIRST only), then a non-empty extra, then the cache entry for pageId,
     * otherwise empty. For example, channel "c", empty actCode, cache {p=k} and no extras give
     * "c##k#".
     */
    private static String buildEventParamsWithExtra(Context context, String pageId, int type, String extra) {
        String param = "";
        String channel = "";
        String actCode = "";
        // Missing source data or empty fields leave channel and actCode as empty strings, so the
        // separators stay in place.
        BiSourceBean sourceDataBean = SourceDataHelper.getSourceData(context);
        if (sourceDataBean != null) {
            final String activity = sourceDataBean.getChannelName();
            final String activeCode = sourceDataBean.getActId();
            if (!TextUtils.isEmpty(activity)) {
                channel = activity;
            }
            if (!TextUtils.isEmpty(activeCode)) {
                actCode = activeCode;
            }
        }
        final String ext = AppConfig.getInstance().getExtraInfo();
        String extras = TextUtils.isEmpty(ext)? "" : ext;
        String eventCacheKey;
        if (TextUtils.isEmpty(extra)) {
            eventCacheKey = BiManager.getInstance().getEventCache().get(pageId);
        } else {
            eventCacheKey = extra;
        }
        if (type == TYPE_FIRST && !TextUtils.isEmpty(lastEventKey)) {
            param = channel + "#" + actCode + "#" + lastEventKey + "#" + extras;
            // Clearing here makes the key one-shot: only the first TYPE_FIRST build after it is
            // set sees it.
            lastEventKey = null;
            Log.e("",param);
        } else if (!TextUtils.isEmpty(eventCacheKey)) {
            Log.e(type == TYPE_FIRST ? "" :"", channel+"#"+ actCode +"#"+eventCacheKey);
            param = channel + "#" + actCode +"#" + eventCacheKey + "#" + extras;
        } else {
            Log.e(type == TYPE_FIRST?"":"",
                    channel+"#"+(TextUtils.isEmpty(actCode) ? "" : actCode+"#"));
            // With no source the four fields remain; channel "c", actCode "a" and extras "x" give
            // "c#a##x".
            param = channel + "#" + actCode +"##" + extras;
        }
        return param;
    }

    public static void removeEventData(String key) {
        // 删除事件缓存映射
        Map<String, String> cache = BiManager.getInstance().getEventCache();
        // Works on the map that getEventCache returns; a key that is not present leaves it
        // unchanged.
        if (cache.containsKey(key)) {
            cache.remove(key);
        }
    }

    /**
     * 触发BI数据上传.
     */
    private static void triggerUpload(Context context) {
        // forceUpload is false, so the task uploads only once the stored count reaches the limit
        // for the current network.
        if (BiManager.isUploadEnabled()) {
            // 上传BI数据量超过阈值，执行上传操作
            TaskExecutor.getInstance().getExecutor().execute(new UploadTask(context, false));
        }
    }

    /**
     * 获取网络名称
     *
     * @param context 上下文
     * @return String 返回的网络状态
     * 返回 wifi、空字符串 or notnet
     */
    private static String getNetworkName(Context context) {
        String networkName = "notnet";
        // A null context, a missing service or no available network keeps the "notnet" default.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (cm != null) {
                networkInfo = cm.getActiveNetworkInfo();
            }
            if (networkInfo != null && networkInfo.isAvailable()) {
                // Mobile and every other non-Wi-Fi type fall to default and report an empty
                // string.
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        networkName = "wifi";
                        break;
                    default:
                        networkName = "";
                        break;
                }
            }
        }
        return networkName;
    }

}
