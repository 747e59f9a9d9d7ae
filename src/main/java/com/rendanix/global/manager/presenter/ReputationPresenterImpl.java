/*
 * Loads one label's detail and a paged list of reputation entries for that label through
 * ReputationLabelApi, reporting both to one label-detail view. The two requests are made by
 * showError and showErrorWithCode. Both share the lifecycle transformer given at construction and
 * classify replies with ResponseCodeHandler. Detail failures go to showLabelError and list
 * failures to showLabelWarning, so the view can tell them apart. A missing token in either request
 * sends onLoginRequired.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.reputation.LabelDetailBean;
import com.rendanix.global.manager.bean.reputation.ReputationListBean;
import com.rendanix.global.manager.contract.ReputationListCallbacks;
import com.rendanix.global.manager.reputation.ReputationLabelApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 口碑-presenter
 */
@SuppressWarnings("unchecked")
public final class ReputationPresenterImpl implements ReputationListCallbacks.ReputationListErrorListener {

    private ReputationListCallbacks.LabelDetailListener view;
    private LifecycleTransformer lifecycleProvider;

    public ReputationPresenterImpl(ReputationListCallbacks.LabelDetailListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void showError(String labelId) {
        // Requests the detail of labelId only; no page is involved in this request.
        ReputationLabelApi.loadLabelDetail(lifecycleProvider, labelId, new Callbacks.ResponseListener<LabelDetailBean>() {
            @Override
            public void onResponse(LabelDetailBean response) {
                handleLabelDetail(response);
            }

            public void handleLabelDetail(LabelDetailBean labelDetailBean) {


                ResponseBean responseBean = ResponseCodeHandler.handleResponse(labelDetailBean);


                // Success is checked before tokenMiss, as in the list request below.
                if (responseBean.success) {
                    view.showLabelDetail(labelDetailBean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showLabelError(responseBean.msg);
                }
            }

        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Transport errors use getMessage(), matching the list request's error path.
                view.showLabelError(error.getMessage());
            }
        });
    }

    @Override
    public void showErrorWithCode(String labelId, int page) {


        // page goes to the API unchanged, so the caller decides which value means the first page.
        ReputationLabelApi.loadLabelDetailList(lifecycleProvider, labelId,
                page, new Callbacks.ResponseListener<ReputationListBean>() {
                    @Override
                    public void onResponse(ReputationListBean response) {
                        handleReputationList(response);
                    }

                    public void handleReputationList(ReputationListBean reputationListBean) {
                        ResponseBean responseBean = ResponseCodeHandler.handleResponse(reputationListBean);

                        if (responseBean.success) {
                            // The whole bean reaches the view; server-side failures go to
                            // showLabelWarning rather than showLabelError.
                            view.showReputationList(reputationListBean);
                        } else if (responseBean.tokenMiss) {
                            view.onLoginRequired();
                        } else {
                            view.showLabelWarning(responseBean.msg);
                        }
                    }
                }, new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException error) {
                        view.showLabelWarning(error.getMessage());
                    }
                });
    }

}
