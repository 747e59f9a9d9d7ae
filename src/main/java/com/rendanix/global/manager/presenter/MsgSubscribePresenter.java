/*
 * Sends a message subscription request for one process type through HttpRequestHelper rather than
 * a typed API class, and routes the result to a DynamicSwitchListener view. onDynamicDeleteFailed
 * builds the service URL and a form body from the user's base parameters, the method name and a
 * nested JSON query. It then sends the request with the stored lifecycle and splits replies
 * through ResponseCodeHandler.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.R;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicSwitchBean;
import com.rendanix.global.manager.contract.DynamicCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.tools.Utils.ResUtils;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class MsgSubscribePresenter implements DynamicCallbacks.DynamicDeleteCallback {
    private DynamicCallbacks.DynamicSwitchListener view;
    private LifecycleTransformer lifecycle;

    public MsgSubscribePresenter(DynamicCallbacks.DynamicSwitchListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onDynamicDeleteFailed(String processType) {
        // The method name appears twice, once in the URL and once as the body's method field.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.msg.subscribe");
        Map<String, String> bodyParams = HttpRequestHelper.buildUserParams();
        bodyParams.put("method", "bubugao.mobile.global.msg.subscribe");
        JsonObject params = new JsonObject();
        // The body's params field is a JSON string shaped {"msgQuery":{"processType":value}}. For
        // example, processType "2" gives {"msgQuery":{"processType":"2"}}.
        JsonObject msgQuery = new JsonObject();
        msgQuery.addProperty("processType", processType);
        params.add("msgQuery", msgQuery);
        bodyParams.put("params", params.toString());
        // Here the lifecycle is passed as the last argument, after both listeners.
        HttpRequestHelper.create().requestLegacy(1, url, DynamicSwitchBean.class, null, bodyParams, new Callbacks.ResponseListener<DynamicSwitchBean>() {
            @Override
            public void onResponse(DynamicSwitchBean bean) {
                ResponseBean handleResponse = ResponseCodeHandler.handleResponse(bean);
                if (handleResponse.success) {
                    view.onDynamicSwitchLoaded(bean);
                } else if (handleResponse.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onDynamicSwitchFailed(handleResponse.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures show a string resource instead of the exception message. Server
                // rejections show the handler's message.
                view.onDynamicSwitchFailed(ResUtils.getString(R.string.net_error));
            }
        }, lifecycle);
    }
}
