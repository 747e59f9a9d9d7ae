/*
 * Requests the category type groups with no parameters and passes a bean with data to
 * showCategories, otherwise an error message to showError.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDGoodsCategoriesTypeGetBean;
import com.rendanix.weidian.contract.GoodsCategoriesContract;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter for the category and country groups of the discovery classify page.
 */
public class CategoriesPresenter implements GoodsCategoriesContract.Model {

    private GoodsCategoriesContract.View2 view;
    private LifecycleTransformer lifecycle;

    public CategoriesPresenter(GoodsCategoriesContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestCategories() {
        // new JsonObject().toString() is "{}", so the request carries an empty JSON object as its
        // params.
        ShopApi.getGoodsCategoryTypes(lifecycle, new JsonObject().toString(), new Callbacks.ResponseListener<WDGoodsCategoriesTypeGetBean>() {
            @Override
            public void onResponse(WDGoodsCategoriesTypeGetBean bean) {
                if (bean != null && bean.data != null) {
                    view.showCategories(bean);
                } else {
                    // bean.msg when a bean came back without data; an empty string when there is
                    // no bean.
                    view.showError(bean == null ? "" : bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures show the exception's message.
                view.showError(error.getMessage());
            }
        });
    }
}
