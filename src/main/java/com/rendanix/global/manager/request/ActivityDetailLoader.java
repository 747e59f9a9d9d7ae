/*
 * Fetches activity detail from HomePageApi when onComplete is called and routes the outcome to the
 * View2 given at construction. A parsed response goes through ResponseCodeHandler: success shows
 * the bean, a missing token asks for login, and anything else shows the handler's message.
 * Transport failures show the exception message. The lifecycle transformer is stored once and
 * handed to each request.
 */
package com.rendanix.global.manager.request;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.activity.ActivityDetailBean;
import com.rendanix.global.manager.contract.home.ActivityDetailContract;
import com.rendanix.global.manager.delivery.homepage.HomePageApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class ActivityDetailLoader implements ActivityDetailContract.Callback2 {

    private ActivityDetailContract.View2 view;

    /**
     * Raw LifecycleTransformer passed straight to HomePageApi so the request can be tied to the
     * owner's lifecycle.
     */
    private LifecycleTransformer lifecycle;

    public ActivityDetailLoader(ActivityDetailContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onComplete() {
        HomePageApi.getActivityDetail(lifecycle, new Callbacks.ResponseListener<ActivityDetailBean>() {
            @Override
            public void onResponse(ActivityDetailBean response) {
                handleResult(response);
            }

            public void handleResult(ActivityDetailBean bean) {
                ResponseBean result = ResponseCodeHandler.handleResponse(bean);
                // success is tested before tokenMiss, so a result with both flags set is treated
                // as success.
                if (result.success) {
                    view.showActivityDetail(bean);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showLoadError(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException exception) {
                view.showLoadError(exception.getMessage());
            }
        });
    }
}
