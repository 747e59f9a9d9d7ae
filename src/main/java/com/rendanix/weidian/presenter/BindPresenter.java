/*
 * Sends unbind and bind requests through ShopApi with the caller's data string and routes each
 * answer to its own result method on the view. Both requests share one failure path: a bean
 * without data shows its msg, and a missing bean or a network error also ends in showWarning.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDBindDelBean;
import com.rendanix.weidian.bean.WDBindSaveBean;
import com.rendanix.weidian.contract.BindContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter that binds or unbinds a WeChat/Weibo account to the shop. The view reads data.code
 * ("100" = done) and data.msg itself; failures go to showWarning.
 */
public class BindPresenter implements BindContract.Model {

    private BindContract.View2 view;
    private LifecycleTransformer lifecycle;

    public BindPresenter(BindContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestDelBind(String data) {
        // Only a missing bean or missing data is filtered here; a data object with any code still
        // reaches showDelResult.
        ShopApi.deleteShopBind(lifecycle, data, new Callbacks.ResponseListener<WDBindDelBean>() {
            @Override
            public void onResponse(WDBindDelBean bean) {
                if (bean != null && bean.data != null) {
                    view.showDelResult(bean);
                } else {
                    view.showWarning(bean == null ? "" : bean.msg);
                }
            }
        }, warningListener());
    }

    @Override
    public void requestSaveBind(String data) {
        // Same checks as requestDelBind, ending in showSaveResult.
        ShopApi.saveShopBind(lifecycle, data, new Callbacks.ResponseListener<WDBindSaveBean>() {
            @Override
            public void onResponse(WDBindSaveBean bean) {
                if (bean != null && bean.data != null) {
                    view.showSaveResult(bean);
                } else {
                    view.showWarning(bean == null ? "" : bean.msg);
                }
            }
        }, warningListener());
    }

    /**
     * Builds a new error listener per request that shows the exception's message as a warning.
     */
    private Callbacks.ErrorListener warningListener() {
        return new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showWarning(error.getMessage());
            }
        };
    }
}
