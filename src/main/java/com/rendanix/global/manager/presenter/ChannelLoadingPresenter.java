/*
 * Fetches channel loading data with an empty JSON body and reports the result to the view.
 * onChannelRetry builds the parameter, calls ChannelLoadingApi through the lifecycle transformer
 * and classifies the reply with ResponseCodeHandler. Success goes to onChannelLoaded and a missing
 * token to onLoginRequired. Any other result, and every network error, goes to onChannelFailed.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api2.ChannelLoadingApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.ChannelLoadingBean;
import com.rendanix.global.manager.contract.ChannelLoadingCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class ChannelLoadingPresenter implements ChannelLoadingCallbacks.ChannelRefreshCallback {

    private ChannelLoadingCallbacks.ChannelLoadingListener view;
    private LifecycleTransformer lifecycle;

    public ChannelLoadingPresenter(ChannelLoadingCallbacks.ChannelLoadingListener view,
                                   LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onChannelRetry() {
        // No properties are ever added, so the body serializes to {} and carries no parameters.
        JsonObject param = new JsonObject();
        // Each call sends its own request; the presenter holds no per-request state.
        ChannelLoadingApi.getChannelLoading(lifecycle, param.toString(), new Callbacks.ResponseListener<ChannelLoadingBean>() {
            @Override
            public void onResponse(ChannelLoadingBean response) {
                handleChannelLoading(response);
            }

            private void handleChannelLoading(ChannelLoadingBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);

                // success is tested first, so it takes precedence over tokenMiss when both are
                // set.
                if (result.success) {
                    view.onChannelLoaded(response);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // result.msg is the handler's message for the failed reply.
                    view.onChannelFailed(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures pass toString, which gives the exception class name and message
                // rather than a server text.
                view.onChannelFailed(error.toString());
            }
        });
    }
}
