/*
 * Service calls for the page after a successful payment: share info, marking a share, recommended
 * coupons and a shareable coupon. Each method resolves a URL, adds "method" and "params" to the
 * map from buildUserParams and sends it through requestLegacy. Two methods pass the caller's
 * string through as it is, while the others build the JSON body themselves with Gson, so their
 * callers pass plain values.
 */
package com.rendanix.global.manager.payment;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.pay.CounonsBean;
import com.rendanix.global.manager.bean.pay.PaySuccessShareBean;
import com.rendanix.global.manager.bean.pay.ShareCouponBean;
import com.rendanix.global.manager.bean.pay.TagActivityBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.tools.Utils.LogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.Map;

public final class PaySuccessApi {

    /**
     * 支付成功分享信息
     */
    public static void loadShareInfo(LifecycleTransformer lifecycle, Callbacks.ResponseListener<PaySuccessShareBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.pay.share.get");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.trade.pay.share.get");
        JsonObject jsonObject = new JsonObject();
        // An empty Gson JsonObject serializes to "{}", so this call always sends an empty JSON
        // object and needs no input from the caller.
        paramsMap.put("params", jsonObject.toString());
        HttpRequestHelper.create().requestLegacy(1, url, PaySuccessShareBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    /**
     * 标记分享活动
     */
    public static void setShareTag(LifecycleTransformer lifecycle, String params, Callbacks.ResponseListener<TagActivityBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.pay.share.set");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.trade.pay.share.set");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, TagActivityBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    /**
     * 加载完成支付页推荐优惠券信息
     *
     * @param orderIds
     */
    public static void loadFinishCoupons(LifecycleTransformer lifecycle, ArrayList<String> orderIds, Callbacks.ResponseListener<CounonsBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.pay.finish.coupons.info");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.pay.finish.coupons.info");
        JsonObject paramsObj = new JsonObject();
        JsonArray array = new JsonArray();
        // Null entries are skipped, and entries that Long.parseLong rejects are logged and
        // dropped, so one bad id never stops the request; for example ["12", null, "x"] yields
        // {"orderIDs":[12]}. An empty list still sends an empty array, and a null list throws from
        // the loop.
        for (String id : orderIds) {
            if (id != null) {
                try {
                    array.add(Long.parseLong(id));
                } catch (NumberFormatException e) {
                    LogUtils.logError(e.getMessage());
                }
            }
        }
        // The ids go out as JSON numbers, not strings, under the key orderIDs.
        paramsObj.add("orderIDs", array);
        paramsMap.put("params", paramsObj.toString());
        HttpRequestHelper.create().requestLegacy(1, url, CounonsBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    /**
     * 加载可分享优惠券
     *
     * @param orderId
     */
    public static void loadShareCoupon(LifecycleTransformer lifecycle, String orderId, Callbacks.ResponseListener<ShareCouponBean> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.pay.finish.getCoupon");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.pay.finish.getCoupon");
        JsonObject paramsObj = new JsonObject();
        // The caller passes a bare id that is wrapped here, e.g. "88" becomes {"orderId":"88"},
        // with the id kept as a JSON string.
        paramsObj.addProperty("orderId", orderId);
        paramsMap.put("params", paramsObj.toString());
        HttpRequestHelper.create().requestLegacy(1, url, ShareCouponBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }
}
