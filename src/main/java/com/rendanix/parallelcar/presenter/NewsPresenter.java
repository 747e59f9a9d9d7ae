package com.rendanix.parallelcar.presenter;

import com.google.gson.JsonObject;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.parallelcar.api.CarApi;
import com.rendanix.parallelcar.bean.PCCarMoreArticleListGetBean;
import com.rendanix.parallelcar.contract.NewsContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter that loads the news list page by page.
 */
public class NewsPresenter implements NewsContract.Model {
    private NewsContract.NewsView view;
    private LifecycleTransformer lifecycle;

    public NewsPresenter(NewsContract.NewsView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void getArticleList(int page, int pageSize) {
        // e.g. {"pageNo":1,"pageSize":10}
        JsonObject param = new JsonObject();
        param.addProperty("pageNo", page);
        param.addProperty("pageSize", pageSize);
        CarApi.getArticleList(lifecycle, param.toString(), new Callbacks.ResponseListener<PCCarMoreArticleListGetBean>() {
            @Override
            public void onResponse(PCCarMoreArticleListGetBean response) {
                view.onGetArticleList(response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onGetArticleList(null);
            }
        });
    }
}
