/*
 * Fetches the list of newly added goods with one static call. The caller's params string goes into
 * the user parameter map together with the versioned method name, and that same name resolves the
 * service URL. requestLegacy then delivers the reply, parsed as NewGoodsListBean, to the listener
 * or reports failure to errorListener.
 */
package com.rendanix.global.manager.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.goodslist.NewGoodsListBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 商品上新
 */

public final class NewGoodsRequests {
    public static void getNewGoodsList(LifecycleTransformer lifecycle, String params,
                                       Callbacks.ResponseListener<NewGoodsListBean> listener,
                                       Callbacks.ErrorListener errorListener) {
        // The version suffix is part of the method name and must stay identical in the URL and in
        // the "method" entry.
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.index.newRecommendProduct.groupgetV1.1");
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.index.newRecommendProduct.groupgetV1.1");
        paramMap.put("params", params);
        // The reply is parsed into NewGoodsListBean; nothing is returned to the caller directly.
        HttpRequestHelper.create().requestLegacy(1, url,
                NewGoodsListBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }
}
