/*
 * Checks whether the member has an order for a product: checkHasOrder forwards the caller's JSON
 * params under its method string and sends through requestLegacy, with the result typed as
 * CheckHasOrderBean.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.CheckHasOrderBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 查询会员是否有该商品的订单
 */
public final class CheckHasOrderApi {
    public static void checkHasOrder(LifecycleTransformer provider, String params,
                                     Callbacks.ResponseListener<CheckHasOrderBean> listener,
                                     Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.member.product.hasOrderForGoods");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.member.product.hasOrderForGoods");
        map.put("params", params);
        // No request type is set here, unlike the two configuration fetches in this package that
        // set 600.
        HttpRequestHelper.create().requestLegacy(1, url, CheckHasOrderBean.class, null, map, listener,
                errorListener, provider);
    }
}
