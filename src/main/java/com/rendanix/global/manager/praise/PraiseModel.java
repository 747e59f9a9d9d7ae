/*
 * Sends a praise request keyed by product or a cancel request keyed by comment id through
 * PraiseApi, and reports to a PraiseStateListener. Each method shows the loading state before
 * calling the API. The two paths report to different callbacks. The product path forwards the
 * state from the reply body and fails through onPraiseCountFailed. The comment path echoes a count
 * from its caller and fails through onPraiseStateFailed.
 */
package com.rendanix.global.manager.praise;

import com.rendanix.global.manager.api2.PraiseApi;
import com.rendanix.global.manager.bean.AddPraiseBean;
import com.rendanix.global.manager.bean.CancelPraiseBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 点赞处理类
 */
public final class PraiseModel implements PraiseCallbacks.PraiseToggleCallback {

    /**
     * Set once in the constructor; receives loading, success, login and failure callbacks for both
     * paths.
     */
    private PraiseCallbacks.PraiseStateListener view;
    private LifecycleTransformer lifecycle;

    public PraiseModel(PraiseCallbacks.PraiseStateListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onPraiseCancelled(Long productId) {
        view.showLoading(false, "");

        JsonObject object = new JsonObject();
        object.addProperty("productId", productId);
        PraiseApi.addPraise(lifecycle, object.toString(), new Callbacks.ResponseListener<AddPraiseBean>() {
            @Override
            public void onResponse(AddPraiseBean bean) {
                // The indicator is hidden before the reply is classified, so every branch of this
                // response clears it.
                view.hideLoading();
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    // On success the view gets the praise state carried in the reply body.
                    view.onPraiseStateUpdated(bean.data);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Server-side failures pass on the message that ResponseCodeHandler extracted.
                    view.onPraiseCountFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // Transport errors reach the same failure callback as server-side failures,
                // carrying the exception's message.
                view.onPraiseCountFailed(networkException.getMessage());
            }
        });
    }

    @Override
    public void onPraiseToggled(String commentId, final int count) {
        view.showLoading(false, "");
        // The comment id is passed as a raw string with no JSON wrapping, unlike the product body
        // above.
        PraiseApi.cancelPraise(lifecycle, commentId, new Callbacks.ResponseListener<CancelPraiseBean>() {
            @Override
            public void onResponse(CancelPraiseBean bean) {
                view.hideLoading();
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    // This reports the count passed in through onPraiseCountUpdated; failures here
                    // go to onPraiseStateFailed.
                    view.onPraiseCountUpdated(count);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onPraiseStateFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // The indicator is hidden before the failure is reported, as in the response
                // callback.
                view.hideLoading();
                view.onPraiseStateFailed(networkException.getMessage());
            }
        });
    }
}
