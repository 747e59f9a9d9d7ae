/*
 * Requests one page of the new-goods list and passes the result or the failure to the view.
 * loadGoodsList sends the page index with a fixed page size through NewGoodsRequests. The
 * listeners then route the reply by the handler's success and tokenMiss flags.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.NewGoodsListBean;
import com.rendanix.global.manager.contract.NewGoodsCallback;
import com.rendanix.global.manager.api.NewGoodsRequests;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class NewGoodsListPresenter implements NewGoodsCallback.NewGoodsPageCallback {
    private NewGoodsCallback.NewGoodsResultCallback view;
    private LifecycleTransformer lifecycleProvider;

    public NewGoodsListPresenter(NewGoodsCallback.NewGoodsResultCallback view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void loadGoodsList(int page) {
        JsonObject param = new JsonObject();
        param.addProperty("pageIndex", page);
        // The page size is fixed at 20 and callers choose only the index; page 3 sends
        // {"pageIndex":3,"pageSize":20}.
        param.addProperty("pageSize", 20);

        NewGoodsRequests.getNewGoodsList(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleNewGoods((NewGoodsListBean)response);
            }

            public void handleNewGoods(NewGoodsListBean bean) {
                // Success is checked before tokenMiss. Any other reply passes the handler's msg to
                // onNewGoodsListFailed, the same callback used for network errors.
                ResponseBean methodName=ResponseCodeHandler.handleResponse(bean);
                if (methodName.success) {
                    view.onNewGoodsListLoaded(bean);
                } else if (methodName.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onNewGoodsListFailed(methodName.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onNewGoodsListFailed(error.getMessage());
            }
        });
    }
}
