/*
 * Loads a page of fans through ShopApi.getFansList and reports it to FansContract.View2. It uses
 * the same three-way handling as FansPagePresenter: show the data, show the server msg, or show an
 * empty error.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDFansBean;
import com.rendanix.weidian.contract.FansContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class FansPresenter implements FansContract.Model{

    private FansContract.View2 view;
    private LifecycleTransformer lifecycle;

    public FansPresenter(FansContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestFans(int pageNum, int itemCount) {
        // The keyword is always empty and the type is always -1; only pageNum and itemCount vary
        // between calls.
        ShopApi.getFansList(lifecycle, "", -1, pageNum, itemCount, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDFansBean bean = (WDFansBean) response;
                handleResponse(bean);
            }

            // A bean with data goes to showFans, a bean without data shows its msg, and a null
            // reply shows an empty error string.
            public void handleResponse(WDFansBean bean) {
                if (bean != null && bean.data != null) {
                    view.showFans(bean);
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
