/*
 * Fetches the question list for a param string built by the caller, through
 * ShopApi.getQuestionList, and passes the reply bean unchanged to showQuestion. Network failures
 * are shown through showError using the exception's toString().
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDQuestionBean;
import com.rendanix.weidian.contract.QuestionContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class QuestionPresenter implements QuestionContract.Model {

    private QuestionContract.View2 view;
    private LifecycleTransformer lifecycle;

    public QuestionPresenter(QuestionContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestQuestion(String param) {
        ShopApi.getQuestionList(lifecycle, param, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDQuestionBean bean = (WDQuestionBean) response;
                handleResponse(bean);
            }

            // There is no null or code check: the view gets whatever the cast produced and must
            // decide what to display.
            public void handleResponse(WDQuestionBean bean) {
                view.showQuestion(bean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showError(error.toString());
            }
        });
    }
}
