/*
 * Fetches promoter data for products: tags for given products, expected commission for a list of
 * product ids, and a WeChat QR code. Unlike the member request classes, these call
 * HttpRequestHelper.request with one BaseResponseCallback instead of a response and error listener
 * pair. The rest of the flow is the same: a service URL and "method" entry built from one key, the
 * caller's params string added to the user params map, and the reply parsed into the given bean
 * class.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.promoter.ProductListCommissionBean;
import com.rendanix.global.manager.bean.promoter.ProductTagListBean;
import com.rendanix.global.manager.bean.promoter.ProductWechatQRCodeBean;
import com.rendanix.library.network.NetworkConfig;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class PromoterProductApi {

    public static void getProductTags(LifecycleTransformer rxCacheName, String params, BaseResponseCallback<ProductTagListBean> callback) {
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.goods.getProductTagsById");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.goods.getProductTagsById");
        paramsMap.put("params", params);
        // Arguments are 1, the URL, the reply class, null, the map, the callback and the
        // transformer: the same slots as requestLegacy, with the two listeners folded into one
        // callback.
        HttpRequestHelper.create().request(1, requestUrl, ProductTagListBean.class, null, paramsMap, callback, rxCacheName);
    }

    public static void getExpectMoneyByPids(LifecycleTransformer rxCacheName, String params, BaseResponseCallback<ProductListCommissionBean> callback) {
        // The product ids are passed only inside params; this method builds no id list itself and
        // forwards the string unchanged.
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.distribution.expectmoneyByPids");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.distribution.expectmoneyByPids");
        paramsMap.put("params", params);
        HttpRequestHelper.create().request(1, requestUrl, ProductListCommissionBean.class, null, paramsMap, callback, rxCacheName);
    }

    public static void genWechatQRCode(LifecycleTransformer rxCacheName, String params, BaseResponseCallback<ProductWechatQRCodeBean> callback) {
        // The QR code key sits in the same distribution namespace as expectmoneyByPids; the reply
        // is parsed into ProductWechatQRCodeBean.
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.distribution.genCode");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.distribution.genCode");
        paramsMap.put("params", params);
        HttpRequestHelper.create().request(1, requestUrl, ProductWechatQRCodeBean.class, null, paramsMap, callback, rxCacheName);
    }
}
