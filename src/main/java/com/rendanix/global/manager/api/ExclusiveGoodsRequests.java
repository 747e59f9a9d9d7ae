/*
 * Requests the mobile-exclusive goods list with one static call. The caller's params string and
 * the search method name are added to the user parameter map, and the same name selects the
 * service URL. requestLegacy then parses the reply into MobileExclusiveGoodsListBean for the
 * listener or reports failure to errorListener.
 */
package com.rendanix.global.manager.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.goodslist.MobileExclusiveGoodsListBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 手机专享商品
 */

public final class ExclusiveGoodsRequests {
    public static void getExclusiveGoodsList(LifecycleTransformer lifecycle, String params,
                                             Callbacks.ResponseListener<MobileExclusiveGoodsListBean> listener,
                                             Callbacks.ErrorListener errorListener) {
        // The method name must match the one put under "method" below.
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.searchs.sjzx");
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.searchs.sjzx");
        paramMap.put("params", params);
        // Any paging or filters travel only inside params; this class adds nothing beyond "method"
        // and "params".
        HttpRequestHelper.create().requestLegacy(1, url,
                MobileExclusiveGoodsListBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }
}
