/*
 * Loads the topics and labels that can be picked while writing a review and reports them to a
 * TopicLabelListener. One request through TopicLabelApi carries the product id, label and comment,
 * and ResponseCodeHandler's result chooses the view callback.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api.TopicLabelApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.TopicAndLabelBean;
import com.rendanix.global.manager.contract.ReputationListCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 获取评论可选的话题和标签。
 */
public final class TopicPresenter implements ReputationListCallbacks.ReputationTagCallback {

    private ReputationListCallbacks.TopicLabelListener view;
    private LifecycleTransformer lifecycle;

    public TopicPresenter(ReputationListCallbacks.TopicLabelListener v, LifecycleTransformer lifecycle) {
        this.view = v;
        this.lifecycle = lifecycle;
    }

    /**
     * productId, label and comment are passed to TopicLabelApi.getTopicAndLabels unchanged, with
     * no checks here.
     */
    @Override
    public void tagReputation(String productId, String label, String comment) {
        TopicLabelApi.getTopicAndLabels(lifecycle, productId, label, comment, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                final TopicAndLabelBean tb = (TopicAndLabelBean) response;

                // Success passes the whole bean to the view; a missing token asks for login, and
                // any other failure shows the handler's message, while network errors show the
                // exception's getMessage text.
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(tb);
                if (responseBean.success) {
                    view.showTopicAndLabel(tb);
                } else {
                    if (responseBean.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showTopicAndLabelError(responseBean.msg);
                    }


                }


            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showTopicAndLabelError(error.getMessage());
            }
        });
    }

}
