/*
 * Makes one LoginApi.getLoadingAd call per request, using the caller's params and the stored
 * lifecycle, and hands the response to the HomeDataListener. Errors are swallowed.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.api2.LoginApi;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.manager.contract.home.HomeDataRequest;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the startup config (tabs, ads, switches) for a screen already shown; a failure keeps what
 * the screen has.
 */
public class LoadingAdRequest {

    private HomeDataRequest.HomeDataListener view;
    private LifecycleTransformer lifecycle;

    public LoadingAdRequest(HomeDataRequest.HomeDataListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    public void request(String params) {
        // The callback is built with two nulls, and both of its error hooks are overridden with
        // empty bodies, so neither a token error nor any other network error reaches the view.
        LoginApi.getLoadingAd(lifecycle, params, new BaseResponseCallback<LoadingAdBean>(null, null) {
            @Override
            public void onResponse(LoadingAdBean response) {
                // The response bean goes to the view as it arrives, with no code check here.
                view.onLoadingAdLoaded(response);
            }

            @Override
            public void onTokenError(NetworkException error) {
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
            }
        });
    }
}
