/*
 * Asks ShopApi for the bind state with the caller's data string as params and passes a bean with
 * data to showBindInfo; anything else becomes a showError message.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDBindInfoBean;
import com.rendanix.weidian.contract.BindInfoContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter for the shop's WeChat/Weibo bind state (micro.shop.bind.get).
 */
public class BindInfoPresenter implements BindInfoContract.Model {

    private BindInfoContract.View2 view;
    private LifecycleTransformer lifecycle;

    public BindInfoPresenter(BindInfoContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestBindInfo(String data) {
        // data is sent as given; lifecycle is the transformer handed to ShopApi with the request.
        ShopApi.getShopBind(lifecycle, data, new Callbacks.ResponseListener<WDBindInfoBean>() {
            @Override
            public void onResponse(WDBindInfoBean bean) {
                if (bean != null && bean.data != null) {
                    view.showBindInfo(bean);
                } else {
                    // A bean without data gives its msg; no bean at all gives an empty string.
                    view.showError(bean == null ? "" : bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Transport failures use the exception's message.
                view.showError(error.getMessage());
            }
        });
    }
}
