/*
 * Loads a reputation topic's detail and a list of reputation posts for it, reporting both to one
 * listener. showError sends the caller's body to loadTopicDetail, and showErrorWithCode sends the
 * body plus an int status to loadTopicDetailList. Both check replies with ResponseCodeHandler and
 * send missing-token cases to onLoginRequired. Detail failures go to showTopicError and list
 * failures to showTopicWarning, which keeps the two error paths apart in the listener.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.reputation.ReputationTopicApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.reputation.ReputationListBean;
import com.rendanix.global.manager.bean.reputation.TopicsDetailBean;
import com.rendanix.global.manager.contract.ReputationListCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 口碑帖子页加载
 */
public final class ReputationRepository implements ReputationListCallbacks.ReputationPageErrorListener {
    private ReputationListCallbacks.TopicsDetailListener listener;
    private LifecycleTransformer lifecycle;

    public ReputationRepository(ReputationListCallbacks.TopicsDetailListener listener, LifecycleTransformer lifecycle) {
        this.listener = listener;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String body) {
        // Despite the method name, this loads topic detail; the body is forwarded unchanged.
        ReputationTopicApi.loadTopicDetail(lifecycle, body, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleTopicDetail((TopicsDetailBean) response);
            }

            void handleTopicDetail(TopicsDetailBean response) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                if (responseBean.success) {
                    listener.showTopicDetail(response);
                } else {
                    if (responseBean.tokenMiss) {
                        listener.onLoginRequired();
                    } else {
                        listener.showTopicError(responseBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures of the detail request pass getMessage(), which may be null.
                listener.showTopicError(error.getMessage());
            }
        });
    }

    @Override
    public void showErrorWithCode(String body, int status) {
        // status is a separate argument to the API rather than a field of the body, so the
        // caller's body must not need to carry it.
        ReputationTopicApi.loadTopicDetailList(lifecycle, body, status, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleTopicReputations((ReputationListBean) response);
            }

            void handleTopicReputations(ReputationListBean response) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                if (responseBean.success) {
                    // Success hands the list bean to showTopicReputations; other failures below
                    // use showTopicWarning rather than showTopicError.
                    listener.showTopicReputations(response);
                } else {
                    if (responseBean.tokenMiss) {
                        listener.onLoginRequired();
                    } else {
                        listener.showTopicWarning(responseBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // The list request's network errors also use showTopicWarning, with a message that
                // may be null.
                listener.showTopicWarning(error.getMessage());
            }
        });
    }

}
