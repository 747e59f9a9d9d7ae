/*
 * Fetches goods categories by sending a caller-built params string under the category method name
 * and parsing the reply into CategoryBean. It follows the package's pattern: URL from
 * NetworkConfig, user parameters plus "method" and "params", then a legacy listener-pair request.
 */
package com.rendanix.global.manager.delivery.goods;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class CategoryApi {

    public static void getCategories(LifecycleTransformer lifecycle, String params,
                                     Callbacks.ResponseListener<CategoryBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.goods.categories.type.get");
        Map<String, String> parameters = HttpRequestHelper.buildUserParams();
        parameters.put("method", "bubugao.mobile.global.goods.categories.type.get");
        parameters.put("params", params);
        // Unlike the plain legacy calls, this one passes 300 to setRequestType on the same helper
        // instance that sends the request.
        HttpRequestHelper.create().setRequestType(300).requestLegacy(1, url,
                CategoryBean.class, null, parameters, listener, errorListener, lifecycle);
    }

}
