/*
 * Sends the member's arrival-notice subscription calls to the remote service: save, list and
 * delete. Each static method resolves a service URL from NetworkConfig.servicePath and a method
 * name. It starts from the map returned by HttpRequestHelper.buildUserParams, adds that same
 * method name under "method" and the caller's params string under "params", and hands both to
 * requestLegacy with the bean class the reply is parsed into. The methods share no state, so they
 * can be called in any order. Results and failures come back only through the given listener and
 * errorListener, with the caller's lifecycle transformer passed along.
 */
package com.rendanix.global.manager.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.arrival.ArrivalBean;
import com.rendanix.global.manager.bean.arrival.ArrivalListBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * Static-only holder with no fields, so calls from different screens do not interfere through it.
 */
public final class ArrivalRequests {
    /**
     * 保存到货通知信息
     */
    public static void saveSubscribe(LifecycleTransformer lifecycle, String params,
                                     Callbacks.ResponseListener<ArrivalBean> listener,
                                     Callbacks.ErrorListener errorListener) {
        // The method name appears twice, once in the URL and once in the "method" entry; both
        // copies must be changed together.
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.member.subscribe.save");
        // Entries put below override any same-named ones already present in the user parameter
        // map.
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.member.subscribe.save");
        // params is sent exactly as the caller built it, with no check or conversion here.
        paramMap.put("params", params);
        // The fourth argument is null in every call of this class; the reply is parsed into
        // ArrivalBean for listener, and failures go to errorListener.
        HttpRequestHelper.create().requestLegacy(1, url,
                ArrivalBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }

    /**
     * 查询会员的到货通知列表
     */
    public static void getSubscribeList(LifecycleTransformer lifecycle, String params,
                                        Callbacks.ResponseListener<ArrivalListBean> listener,
                                        Callbacks.ErrorListener errorListener) {
        // Same request shape as saveSubscribe; only the method name and the ArrivalListBean reply
        // type differ.
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.member.subscribe.list.get");
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.member.subscribe.list.get");
        paramMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url,
                ArrivalListBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }

    /**
     * 删除订阅信息
     */
    public static void deleteSubscribe(LifecycleTransformer lifecycle, String params,
                                       Callbacks.ResponseListener<ArrivalBean> listener,
                                       Callbacks.ErrorListener errorListener) {
        // Deletion reuses ArrivalBean as its reply type, like saveSubscribe.
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.member.subscribe.info.del");
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.member.subscribe.info.del");
        paramMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url,
                ArrivalBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }
}
