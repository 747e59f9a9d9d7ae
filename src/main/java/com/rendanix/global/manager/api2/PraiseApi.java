/*
 * Sends the three favourites requests for the signed-in user: listing favourited goods, adding one
 * and cancelling one. Each method names one method key in both the service URL and the "method"
 * entry, adds the caller's params string unchanged to the map from
 * HttpRequestHelper.buildUserParams, and passes it to requestLegacy. That call also gets the reply
 * bean class, the response and error listeners and the lifecycle transformer. The class holds no
 * state, so the calls are independent of one another.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.AddPraiseBean;
import com.rendanix.global.manager.bean.CancelPraiseBean;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class PraiseApi {
    /**
     * 用户中心收藏主页信息
     */
    public static void getPraisedGoods(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<MyPraiseBean> responseListener, Callbacks.ErrorListener errorListener) {
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.praise.goods.praiseproduct");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.member.praise.goods.praiseproduct");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, MyPraiseBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * 添加收藏
     */
    public static void addPraise(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<AddPraiseBean> responseListener, Callbacks.ErrorListener errorListener) {
        // Adding and cancelling parse into different beans, AddPraiseBean and CancelPraiseBean, so
        // listeners for the two are not interchangeable.
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.praise.goods.add");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.member.praise.goods.add");
        // The goods to add are identified only through params; this method builds none of that
        // content itself.
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, AddPraiseBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }

    /**
     * 删除收藏
     */
    public static void cancelPraise(LifecycleTransformer rxCacheName, String params, Callbacks.ResponseListener<CancelPraiseBean> responseListener, Callbacks.ErrorListener errorListener) {
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.praise.goods.cancel");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.member.praise.goods.cancel");
        // The goods to remove also travel only inside params; the reply is parsed into
        // CancelPraiseBean.
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, requestUrl, CancelPraiseBean.class, null, paramsMap, responseListener, errorListener, rxCacheName);
    }


}
