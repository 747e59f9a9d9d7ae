/*
 * Loads a member's reputation detail and reports it to a ReputationDetailListener. showError
 * passes the member id string to ReputationDetailApi with the stored lifecycle transformer.
 * ResponseCodeHandler sorts the reply into success, missing token or failure. Transport errors go
 * to showDetailError with the exception's getMessage().
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.contract.ReputationDetailCallbacks;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.reputation.ReputationDetailBean;
import com.rendanix.global.manager.reputation.ReputationDetailApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class ReputationDetailPresenter implements ReputationDetailCallbacks.ReputationDetailErrorListener {
    private ReputationDetailCallbacks.ReputationDetailListener view;
    private LifecycleTransformer lifecycle;

    public ReputationDetailPresenter(ReputationDetailCallbacks.ReputationDetailListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String memberId) {
        // Each call starts a separate request, and results arrive through the anonymous listeners,
        // not as a return value.
        ReputationDetailApi.loadReputationDetail(this.lifecycle, memberId, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                ReputationDetailBean reputationDetailBean = (ReputationDetailBean) responseObject;
                // Here this is the anonymous listener, whose handleDetail does the classification.
                this.handleDetail(reputationDetailBean);
            }

            public void handleDetail(ReputationDetailBean reputationDetailBean) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(reputationDetailBean);
                // success is tested first, so tokenMiss only matters on an unsuccessful reply. Any
                // other reply sends the handler's msg to showDetailError, the same method that
                // network errors use.
                if (handling.success) {
                    ReputationDetailPresenter.this.view.showDetail(reputationDetailBean);
                } else if (handling.tokenMiss) {
                    ReputationDetailPresenter.this.view.onLoginRequired();
                } else {
                    ReputationDetailPresenter.this.view.showDetailError(handling.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                ReputationDetailPresenter.this.view.showDetailError(networkException.getMessage());
            }
        });
    }


}
