/*
 * Loads the recharge activity list for a RechargeActivityListener each time refreshAdvance is
 * called. The request body is an empty JSON object. ResponseCodeHandler sorts the reply into
 * success, missing token or failure, and each outcome goes to its own view method. Transport
 * errors go to the same error method as server failures, carrying the exception's getMessage().
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.delivery.homepage.RechargeActivityApi;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityBean;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class RechargeActivityPresenter implements AdvanceCallbacks.AdvanceRefreshCallback {
    private AdvanceCallbacks.RechargeActivityListener view;
    private LifecycleTransformer lifecycle;

    public RechargeActivityPresenter(AdvanceCallbacks.RechargeActivityListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void refreshAdvance() {
        // No properties are added, so the body sent is always "{}" and the request carries no
        // paging or filter values.
        JsonObject object = new JsonObject();
        RechargeActivityApi.getRechargeActivities(this.lifecycle, object.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                RechargeActivityBean activitiesEntity = (RechargeActivityBean) responseObject;
                handleRechargeActivity(activitiesEntity);
            }

            public void handleRechargeActivity(RechargeActivityBean activitiesEntity) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(activitiesEntity);
                // success wins over tokenMiss when both are set; only a reply that is neither
                // reaches showRechargeActivityError with the handler's msg.
                if (handling.success) {
                    RechargeActivityPresenter.this.view.showRechargeActivity(activitiesEntity);
                } else if (handling.tokenMiss) {
                    RechargeActivityPresenter.this.view.onLoginRequired();
                } else {
                    RechargeActivityPresenter.this.view.showRechargeActivityError(handling.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // Server and transport failures share this view method, so the view can tell them
                // apart only by the message text.
                RechargeActivityPresenter.this.view.showRechargeActivityError(networkException.getMessage());
            }
        });
    }



}
