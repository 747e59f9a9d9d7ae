/*
 * Fetches one page of fans, filtered by keyword and type, through ShopApi.getFansList and hands
 * the result to FansListContract.View2. The response listener casts the untyped reply to
 * WDFansBean and chooses between showFansList and showError. Network failures go straight to
 * showError with the exception message.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDFansBean;
import com.rendanix.weidian.contract.FansListContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class FansPagePresenter implements FansListContract.Model {

    private FansListContract.View2 view;
    private LifecycleTransformer lifecycle;

    public FansPagePresenter(FansListContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    /**
     * The arguments are forwarded to getFansList in the same order, after the lifecycle
     * transformer.
     */
    @Override
    public void requestFansList(String keyword, int type, int pageNum, int itemCount) {
        ShopApi.getFansList(lifecycle, keyword, type, pageNum, itemCount, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDFansBean bean = (WDFansBean) response;
                handleResponse(bean);
            }

            // A bean with data is shown, a bean without data shows its msg, and a null reply shows
            // an empty error string.
            public void handleResponse(WDFansBean bean) {
                if (bean != null && bean.data != null) {
                    view.showFansList(bean);
                } else if (bean != null)
                    view.showError(bean.msg);
                else {
                    view.showError("");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showError(error.getMessage());
            }
        });
    }
}
