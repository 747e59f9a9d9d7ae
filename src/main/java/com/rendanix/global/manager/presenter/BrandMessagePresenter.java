/*
 * Fetches brand information for a token and routes the outcome to the view. showError starts the
 * request through BrandInfoRequests, passing the lifecycle transformer along. The response
 * listener classifies the reply with ResponseCodeHandler into success, missing token or other
 * failure, while transport failures go through the separate error listener. Each call starts a new
 * request and keeps no result.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api.BrandInfoRequests;
import com.rendanix.global.manager.bean.BrandMessageBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.contract.BrandMessageCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class BrandMessagePresenter implements BrandMessageCallbacks.BrandMessageErrorListener {

    private BrandMessageCallbacks.BrandMessageListener view;
    /**
     * Passed unchanged to the request call; it is raw-typed, so its generic type is not checked
     * here.
     */
    private LifecycleTransformer lifecycle;

    public BrandMessagePresenter(BrandMessageCallbacks.BrandMessageListener view,
                                 LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String token) {
        // Despite its name, this method issues a network request rather than only displaying an
        // error.
        BrandInfoRequests.getBrandInfo(lifecycle, token, new Callbacks.ResponseListener<BrandMessageBean>() {
            @Override
            public void onResponse(BrandMessageBean response) {
                handleBrandMessage(response);
            }

            private void handleBrandMessage(BrandMessageBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);

                // success is tested before tokenMiss, so a result flagged both ways counts as
                // success.
                if (result.success) {
                    view.showBrandMessage(response);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // The failure text comes from the response's own msg field, not from
                    // result.msg.
                    view.showBrandMessageError(response.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Throwable.toString gives the exception class name followed by its message.
                view.showBrandMessageError(error.toString());
            }
        });
    }
}
