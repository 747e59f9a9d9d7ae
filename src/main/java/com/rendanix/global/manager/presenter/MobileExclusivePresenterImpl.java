/*
 * Requests a sorted, paged list of mobile-exclusive goods and reports it to a view held from
 * construction. The sort field, sort direction and paging values are packed into a JSON string and
 * sent with the stored lifecycle transformer. ResponseCodeHandler classifies the reply. Success
 * hands only its data to showGoods, and a missing token calls onLoginRequired. Other failures and
 * transport errors call showError.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api.ExclusiveGoodsRequests;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.MobileExclusiveGoodsListBean;
import com.rendanix.global.manager.contract.ExclusiveGoodsCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 手机专享-presenter
 */
@SuppressWarnings("unchecked")
public final class MobileExclusivePresenterImpl implements ExclusiveGoodsCallback.ExclusiveFilterCallback {

    private ExclusiveGoodsCallback.ExclusiveResultCallback view;
    private LifecycleTransformer lifecycleProvider;

    public MobileExclusivePresenterImpl(ExclusiveGoodsCallback.ExclusiveResultCallback view, LifecycleTransformer provider) {
        this.view = view;
        this.lifecycleProvider = provider;
    }


    @Override
    public void loadMobileExclusiveGoods(String sortFile, String sortType, int pageIndex, int pageSize) {
        // Keys are sent as written; e.g. ("price", "asc", 1, 10) gives
        // {"sortFile":"price","sortType":"asc","pageIndex":1,"pageSize":10}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sortFile", sortFile);
        jsonObject.addProperty("sortType", sortType);
        jsonObject.addProperty("pageIndex", pageIndex);
        jsonObject.addProperty("pageSize", pageSize);

        ExclusiveGoodsRequests.getExclusiveGoodsList(lifecycleProvider, jsonObject.toString(), new Callbacks.ResponseListener<MobileExclusiveGoodsListBean>() {
            @Override
            public void onResponse(MobileExclusiveGoodsListBean response) {
                handleExclusiveGoods(response);
            }

            public void handleExclusiveGoods(MobileExclusiveGoodsListBean exclusiveGoodsListBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(exclusiveGoodsListBean);
                if (responseBean.success) {
                    // Only the data part of the bean reaches the view, whereas most presenters
                    // here pass the whole bean.
                    view.showGoods(exclusiveGoodsListBean.data);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showError(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures use getMessage() as the text.
                view.showError(error.getMessage());
            }
        });
    }
}
