/*
 * Sends the member-center requests for the signed-in user: profile info, order, favourite and
 * coupon counts, nickname and avatar changes, avatar upload, and the pre-deposit home and detail
 * pages. Each method builds a service URL from NetworkConfig.servicePath and a method key. It
 * starts from the map returned by HttpRequestHelper.buildUserParams, adds the same key under
 * "method" and the caller's string under "params", and hands everything to requestLegacy with the
 * bean class the reply is parsed into. Results and failures arrive through the two listeners, and
 * the LifecycleTransformer is passed through as the last argument. getUserImage and
 * getPredepositDetails depart from this pattern.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.MemberInfoCollectCount;
import com.rendanix.global.manager.bean.MemberInfoCouponCount;
import com.rendanix.global.manager.bean.MemberInfoStatisticsBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceBean;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceDetailBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * Only static helpers and no fields, so this class keeps no state between calls and the calls do
 * not depend on one another.
 */
public final class MemberApi {
    /**
     * app用户中心主页信息
     */
    public static void getMemberInfo(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<MemberInfoBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The key passed to getServiceUrl is the same string put under "method" below; change both
        // together or the URL and the body will no longer agree.
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.center.getMemberInfo");
        // The returned map must accept put, since every method here adds its own entries to it.
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.member.center.getMemberInfo");
        // params is forwarded exactly as given, with no parsing or checks, so the caller supplies
        // the finished payload string.
        paramsMap.put("params", params);
        // Arguments are the fixed 1, the URL, MemberInfoBean.class as the type the reply is parsed
        // into, null, the filled map, the two listeners and the lifecycle transformer; every
        // requestLegacy call in this document uses this order, with 1 and null in the same slots.
        HttpRequestHelper.create().requestLegacy(1, requestUrl, MemberInfoBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * app用户中心订单统计
     */
    public static void getOrdersCountStatistics(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<MemberInfoStatisticsBean> responseListener, Callbacks.ErrorListener errorListener) {
        // Order, favourite and coupon counts are separate requests with separate reply beans, so a
        // screen showing all three issues three calls and handles three callbacks.
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.stat.orders.count");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.member.stat.orders.count");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, MemberInfoStatisticsBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * app用户中心收藏统计
     */
    public static void getPraisedProductCount(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<MemberInfoCollectCount> responseListener, Callbacks.ErrorListener errorListener) {
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.stat.praise.product.count");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.member.stat.praise.product.count");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, MemberInfoCollectCount.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * app用户中心优惠券统计
     */
    public static void getCouponCount(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<MemberInfoCouponCount> responseListener, Callbacks.ErrorListener errorListener) {
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.stat.coupon.count");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.member.stat.coupon.count");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, MemberInfoCouponCount.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * 用户中心-昵称修改保存
     */
    public static void setNickName(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<MemberInfoBean> responseListener, Callbacks.ErrorListener errorListener) {
        // Saving a nickname parses its reply into MemberInfoBean, the same type getMemberInfo
        // returns; setUserHeadImg below does the same.
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.center.setNickName");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.member.center.setNickName");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, MemberInfoBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * 用户中心-设置头像
     */
    public static void setUserHeadImg(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<MemberInfoBean> responseListener, Callbacks.ErrorListener errorListener) {
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.center.setUserHeadImg");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.member.center.setUserHeadImg");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, MemberInfoBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * 用户中心-个人资料-头像在线上传获取
     */
    public static void getUserImage(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<UserImageBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The avatar upload goes to NetworkConfig.getUploadUrl rather than a service path with a
        // method key, and no "method" entry is added; only the user params and "params" are sent.
        final String requestUrl = NetworkConfig.getUploadUrl();
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, UserImageBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * 用户中心-我的预存款主页
     */
    public static void getPredepositIndex(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<PersonalAdvanceBean> responseListener, Callbacks.ErrorListener errorListener) {
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.predeposit.index");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.member.predeposit.index");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, PersonalAdvanceBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * 用户中心-预存款明细
     */
    public static void getPredepositDetails(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<PersonalAdvanceDetailBean> responseListener, Callbacks.ErrorListener errorListener) {
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.predeposit.details");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.member.predeposit.details");
        // The page number is cut out of params by text splitting, not JSON parsing: take the piece
        // before the first comma, then the piece after its first colon. For {"pageNumber":3,"x":1}
        // that gives {"pageNumber":3, then 3. params must start with the page number field. A
        // first piece with no colon throws ArrayIndexOutOfBoundsException, a value such as "3}" or
        // a quoted number throws NumberFormatException, and null params throws
        // NullPointerException.
        int pageNumber = Integer.parseInt(params.split(",")[0].split(":")[1]);

        // The request body is rebuilt rather than forwarded: only the parsed page number survives,
        // any other fields in params are dropped, and the page size is fixed at 20.
        JsonObject json = new JsonObject();
        json.addProperty("pageNumber", pageNumber);
        json.addProperty("size", 20);
        // Nesting under "query" gives the final body {"query":{"pageNumber":3,"size":20}} for the
        // example above.
        JsonObject objParams = new JsonObject();
        objParams.add("query", json);
        // Gson's toString writes this as compact JSON, which takes the place of the caller's
        // string under "params".
        paramsMap.put("params", objParams.toString());
        HttpRequestHelper.create().requestLegacy(1, requestUrl, PersonalAdvanceDetailBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }
}
