/*
 * Asks the server for the dynamic status check and reports the outcome to a status listener.
 * Unlike the other presenters, it builds the request itself. The service URL and the "method"
 * entry name the same service, the user parameter map from HttpRequestHelper gets an empty JSON
 * body, and requestLegacy parses the reply as DynamicStatusBean. ResponseCodeHandler then routes
 * the bean to the loaded, login-required or failed callback.
 */
package com.rendanix.global.manager.dynamic;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.contract.DynamicCallbacks;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicStatusBean;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 动态状态检查
 */
public final class DynamicStatusPresenterImpl implements DynamicCallbacks.DynamicRequestCallback {

    private DynamicCallbacks.DynamicStatusListener view;
    private LifecycleTransformer lifecycle;

    public DynamicStatusPresenterImpl(DynamicCallbacks.DynamicStatusListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onDynamicRequested() {
        // The method name appears here and again in the map below, so both must change together.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.msg.check");
        // This map is changed below; method and params are added to the user parameters it already
        // holds.
        Map<String, String> data = HttpRequestHelper.buildUserParams();
        // An empty Gson object, which serializes as "{}".
        String param = new JsonObject().toString();
        data.put("method", "bubugao.mobile.global.msg.check");
        data.put("params", param);
        // The lifecycle transformer is passed as the last argument here, instead of the first as
        // in the calls through the API classes.
        HttpRequestHelper.create().requestLegacy(1, url, DynamicStatusBean.class, null, data, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((DynamicStatusBean) response);
            }

            public void handleResponse(DynamicStatusBean result) {
                // The branch order is success, then tokenMiss, then failure with the handler's
                // message.
                ResponseBean ret = ResponseCodeHandler.handleResponse(result);
                if (ret.success) {
                    view.onDynamicStatusLoaded(result);
                } else {
                    if (ret.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.onDynamicStatusFailed(ret.msg);
                    }
                }
            }

        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // A network failure passes an empty message instead of the error's text.
                view.onDynamicStatusFailed("");
            }
        }, lifecycle);
    }

}
