/*
 * Saves a custom recommendation: the callback method forwards the content and event to
 * CustomRecommendApi with the stored lifecycle transformer, then routes the reply to one of three
 * listener methods. ResponseCodeHandler sorts a server reply into success, missing token or other
 * failure. A transport error skips that step and reports the exception text. The listener and
 * transformer are set once at construction and shared by every request.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api2.CustomRecommendApi;
import com.rendanix.global.manager.contract.CustomRecommendCallbacks;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.SaveCustomRecommendBean;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class CustomRecommendPresenter implements CustomRecommendCallbacks.CustomRecommendSaveCallback {
    private CustomRecommendCallbacks.CustomRecommendSaveListener view;
    private LifecycleTransformer lifecycle;

    public CustomRecommendPresenter(CustomRecommendCallbacks.CustomRecommendSaveListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCustomRecommendSaveRequested(String content, String event) {
        // Each call starts its own request and nothing here tracks earlier calls, so two quick
        // calls produce two saves and two listener callbacks.
        CustomRecommendApi.saveCustomRecommend(this.lifecycle, content, event, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                SaveCustomRecommendBean saveCustomRecommendEntity = (SaveCustomRecommendBean) responseObject;
                handleSaveResult(saveCustomRecommendEntity);
            }

            public void handleSaveResult(SaveCustomRecommendBean saveCustomRecommendEntity) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(saveCustomRecommendEntity);
                // success is tested before tokenMiss, so a result flagged both ways is reported as
                // saved; only when neither holds does the handler's msg reach the failure
                // callback.
                if (handling.success) {
                    CustomRecommendPresenter.this.view.onCustomRecommendSaved(saveCustomRecommendEntity);
                } else if (handling.tokenMiss) {
                    CustomRecommendPresenter.this.view.onLoginRequired();
                } else {
                    CustomRecommendPresenter.this.view.onCustomRecommendSaveFailed(handling.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // Passes the exception's toString() rather than getMessage(), so this text can
                // differ in form from the server msg passed on the other failure path.
                CustomRecommendPresenter.this.view.onCustomRecommendSaveFailed(networkException.toString());
            }
        });
    }

}
