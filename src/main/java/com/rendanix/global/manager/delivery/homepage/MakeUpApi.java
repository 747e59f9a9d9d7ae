/*
 * Queries three makeup-pavilion endpoints: topic features, a brand custom page and efficacy
 * categories. All three share one shape: the URL comes from the service method name, the caller's
 * params string is stored unchanged beside the method name in the user parameter map, and
 * requestLegacy sends it with the listener pair and lifecycle transformer. None of them sets a
 * request type. Replies are parsed into MakeUpFeaturesBeanList, MakeUpBrandBean and
 * MakeUpEffectBean respectively.
 */
package com.rendanix.global.manager.delivery.homepage;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean;
import com.rendanix.global.manager.bean.makeup.MakeUpEffectBean;
import com.rendanix.global.manager.bean.makeup.MakeUpFeaturesBeanList;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 彩妆馆
 */

public final class MakeUpApi {

    /**
     * Returns the feature topics as a list bean; the caller builds the params JSON.
     */
    public static void getMakeUpFeatures(LifecycleTransformer lifecycle, String params,
                                         Callbacks.ResponseListener<MakeUpFeaturesBeanList> listener,
                                         Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.beautytopic.get");
        Map<String, String> parameters = HttpRequestHelper.buildUserParams();
        parameters.put("method", "bubugao.mobile.global.beautytopic.get");
        parameters.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url,
                MakeUpFeaturesBeanList.class, null, parameters, listener, errorListener, lifecycle);
    }

    /**
     * Brands come from the custom-page service method, so what the reply holds depends on the
     * params string the caller builds.
     */
    public static void getMakeUpBrands(LifecycleTransformer lifecycle, String params,
                                       Callbacks.ResponseListener<MakeUpBrandBean> listener,
                                       Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.custom.page.get");
        Map<String, String> parameters = HttpRequestHelper.buildUserParams();
        parameters.put("method", "bubugao.mobile.global.custom.page.get");
        parameters.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url,
                MakeUpBrandBean.class, null, parameters, listener, errorListener, lifecycle);
    }

    /**
     * Efficacy categories use a goods method name rather than a makeup one, with the caller's
     * params passed through unchanged.
     */
    public static void getMakeUpEffects(LifecycleTransformer lifecycle, String params,
                                        Callbacks.ResponseListener<MakeUpEffectBean> listener,
                                        Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.goods.efficacy.categories.get");
        Map<String, String> parameters = HttpRequestHelper.buildUserParams();
        parameters.put("method", "bubugao.mobile.global.goods.efficacy.categories.get");
        parameters.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url,
                MakeUpEffectBean.class, null, parameters, listener, errorListener, lifecycle);
    }

}
