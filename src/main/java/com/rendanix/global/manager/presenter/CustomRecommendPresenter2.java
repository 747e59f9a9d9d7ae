/*
 * Loads personalised recommendations for a member id and reports the outcome to the view.
 * onCustomRecommendLoadFailed calls CustomRecommendApi with the lifecycle transformer. The reply
 * is checked by ResponseCodeHandler: success goes to onCustomRecommendLoaded and a missing token
 * to onLoginRequired. Any other failure, and every network error, goes to onCustomRecommendError.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api2.CustomRecommendApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.CustomRecommendBean;
import com.rendanix.global.manager.contract.CustomRecommendCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class CustomRecommendPresenter2 implements CustomRecommendCallbacks.CustomRecommendRequestCallback {

    private CustomRecommendCallbacks.CustomRecommendListener view;
    private LifecycleTransformer lifecycle;

    public CustomRecommendPresenter2(CustomRecommendCallbacks.CustomRecommendListener view,
                                     LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCustomRecommendLoadFailed(String memId) {
        // memId is passed straight through as the request argument, with no JSON wrapping here;
        // each call sends a new request.
        CustomRecommendApi.getCustomRecommend(lifecycle, memId, new Callbacks.ResponseListener<CustomRecommendBean>() {
            @Override
            public void onResponse(CustomRecommendBean response) {
                handleCustomRecommend(response);
            }

            private void handleCustomRecommend(CustomRecommendBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);

                // success is checked before tokenMiss, so it wins if both flags are set.
                if (result.success) {
                    view.onCustomRecommendLoaded(response);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // The error text is the handler's message, not a field read directly from the
                    // response.
                    view.onCustomRecommendError(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // toString gives the exception class name followed by its message.
                view.onCustomRecommendError(error.toString());
            }
        });
    }
}
