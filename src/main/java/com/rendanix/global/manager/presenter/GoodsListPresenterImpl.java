/*
 * Runs a keyword search for goods and reports the result to a list view. The lifecycle transformer
 * is fixed at construction and reused for every request. ResponseCodeHandler turns the
 * GoodsListBean into success, missing token or failure, which map to showGoodsList,
 * onLoginRequired and showGoodsListError. A network error also ends in showGoodsListError.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api.SearchApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.contract.product.GoodsListContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 列表-presenter
 */
@SuppressWarnings("unchecked")
public final class GoodsListPresenterImpl implements GoodsListContract.Model {


    private GoodsListContract.View2 view;

    /**
     * Stored once, so every search made by this presenter is bound to the same lifecycle.
     */
    private LifecycleTransformer lifecycleProvider;

    public GoodsListPresenterImpl(GoodsListContract.View2 view, LifecycleTransformer provider) {
        this.view = view;
        this.lifecycleProvider = provider;
    }


    @Override
    public void requestGoodsList(String keyWord) {
        // keyWord is passed through as given, so an empty keyword goes to the API unchanged.
        SearchApi.searchGroup(lifecycleProvider, keyWord, new Callbacks.ResponseListener<GoodsListBean>() {
            @Override
            public void onResponse(GoodsListBean response) {
                handleGoodsList(response);
            }

            public void handleGoodsList(GoodsListBean goodsListBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(goodsListBean);

                if (responseBean.success) {
                    view.showGoodsList(goodsListBean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showGoodsListError(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Uses the error's toString() as the message, reaching the same view method as
                // server-side failures.
                view.showGoodsListError(error.toString());
            }
        });
    }
}
