package com.rendanix.global.manager.presenter.community;

import com.rendanix.global.manager.community2.ArticleDetailPresenter;
import com.rendanix.global.manager.contract2.ArticleDetailCallbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads a community article for the article page; the request is ArticleDetailPresenter's.
 */
public final class ArticlePresenter {

    private final ArticleDetailPresenter detail;

    public ArticlePresenter(ArticleDetailCallbacks.ArticleDetailListener view, LifecycleTransformer lifecycle) {
        this.detail = new ArticleDetailPresenter(view, lifecycle);
    }

    /**
     * @param params the request as JSON text (the article id)
     */
    public void getArticleDetail(String params) {
        detail.onArticleRequestFailed(params);
    }
}
