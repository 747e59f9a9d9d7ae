/*
 * Submits financial info as a param string built by the caller, through ShopApi.saveFinancialInfo,
 * and reports the outcome to FinancialSaveContract.View2. Any reply bean goes to showSaveResult
 * unchecked. Network errors go to showWarning as the exception's toString().
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDFinancialSaveBean;
import com.rendanix.weidian.contract.FinancialSaveContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class FinancialSavePresenter implements FinancialSaveContract.Model {

    private FinancialSaveContract.View2 view;
    private LifecycleTransformer lifecycle;

    public FinancialSavePresenter(FinancialSaveContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestSaveFinancial(String param) {
        ShopApi.saveFinancialInfo(lifecycle, param, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDFinancialSaveBean bean = (WDFinancialSaveBean) response;
                handleResponse(bean);
            }

            // The view decides success or failure from the bean, and a null reply is passed
            // through as well.
            public void handleResponse(WDFinancialSaveBean bean) {
                view.showSaveResult(bean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Failures use showWarning, not showError, so the view's warning path is where
                // network errors for saving appear.
                view.showWarning(error.toString());
            }
        });
    }
}
