/*
 * Fetches one article's detail by id through CommunityApi and reports the outcome to the listener
 * given at construction. A parsed body goes through ResponseCodeHandler and ends in one of three
 * view calls: loaded, login required, or failed with the handler's message. A network error also
 * ends in the failed call, so the view gets one terminal call per request.
 */
package com.rendanix.global.manager.community2;

import com.rendanix.global.manager.community.CommunityApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.community.ArticleDetailBean;
import com.rendanix.global.manager.contract2.ArticleDetailCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class ArticleDetailPresenter implements ArticleDetailCallbacks.ArticleRequestCallback {

    private ArticleDetailCallbacks.ArticleDetailListener view;
    /**
     * Passed unchanged into the CommunityApi request made by this presenter.
     */
    private LifecycleTransformer      lifecycleProvider;

    public ArticleDetailPresenter(ArticleDetailCallbacks.ArticleDetailListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }


    @Override
    public void onArticleRequestFailed(String articleId) {

        CommunityApi.getArticleDetailByArticleId(lifecycleProvider, articleId, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleDetail((ArticleDetailBean) response);
            }

            public void handleDetail(ArticleDetailBean detailBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(detailBean);

                // success is tested before tokenMiss, so a result flagging both counts as loaded.
                if (responseBean.success) {
                    view.onArticleDetailLoaded(detailBean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onArticleDetailFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Appending an empty string always yields a String, so a null message arrives as
                // the text "null" rather than as null.
                view.onArticleDetailFailed(error.getMessage() + "");
            }
        });

    }

}
