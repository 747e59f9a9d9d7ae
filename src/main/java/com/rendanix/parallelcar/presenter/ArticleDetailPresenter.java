package com.rendanix.parallelcar.presenter;

import com.google.gson.JsonObject;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.parallelcar.api.CarApi;
import com.rendanix.parallelcar.bean.PCCarArticleDetailGetBean;
import com.rendanix.parallelcar.contract.ArticleDetailContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter that loads one news article.
 */
public class ArticleDetailPresenter implements ArticleDetailContract.Model {
    private ArticleDetailContract.ArticleDetailView view;
    private LifecycleTransformer lifecycle;

    public ArticleDetailPresenter(ArticleDetailContract.ArticleDetailView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void loadArticle(String articleId) {
        JsonObject param = new JsonObject();
        param.addProperty("articleId", articleId);
        view.showProgressDialog(false);
        CarApi.getArticleDetail(lifecycle, param.toString(), new Callbacks.ResponseListener<PCCarArticleDetailGetBean>() {
            @Override
            public void onResponse(PCCarArticleDetailGetBean detail) {
                view.dismissProgressDialog();
                view.onArticleLoaded(detail);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.dismissProgressDialog();
                view.showToast(error.getMessage());
            }
        });
    }
}
