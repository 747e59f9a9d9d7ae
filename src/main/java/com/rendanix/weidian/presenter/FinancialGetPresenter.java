/*
 * Requests financial info with a param string built by the caller, via ShopApi.getFinancialInfo.
 * It passes the reply bean to showFinancial without checking it. Network failures reach showError
 * as the exception's toString() rather than its getMessage().
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDFinancialGetBean;
import com.rendanix.weidian.contract.FinancialGetContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class FinancialGetPresenter implements FinancialGetContract.Model {

    private FinancialGetContract.View2 view;
    private LifecycleTransformer lifecycle;

    public FinancialGetPresenter(FinancialGetContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestFinancial(String param) {
        ShopApi.getFinancialInfo(lifecycle, param, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDFinancialGetBean bean = (WDFinancialGetBean) response;
                handleResponse(bean);
            }

            // There is no null or content check here: the view receives whatever the cast
            // produced, including null, and must validate it itself.
            public void handleResponse(WDFinancialGetBean bean) {
                view.showFinancial(bean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // This uses toString(), not getMessage() as most other presenters in this package
                // do, so the text shown may differ in form.
                view.showError(error.toString());
            }
        });
    }
}
