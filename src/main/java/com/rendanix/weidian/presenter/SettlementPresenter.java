/*
 * Sends a settlement request body built by the caller to the settlement center and hands the
 * response bean to the view without inspecting it.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDSettlementCenterBean;
import com.rendanix.weidian.contract.SettlementContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class SettlementPresenter implements SettlementContract.Model {
    private SettlementContract.View2 view;
    private LifecycleTransformer lifecycleProvider;

    public SettlementPresenter(SettlementContract.View2 view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void requestSettlement(String body) {
        // body must already be the serialized request; nothing is added or checked here.
        ShopApi.getSettlementCenter(lifecycleProvider, body, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WDSettlementCenterBean) response);
            }

            public void handleResponse(WDSettlementCenterBean data) {
                // There is no code or null check, so a null or failed bean still goes to
                // showSettlement and the view must handle both.
                view.showSettlement(data);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                // toString() is used, so the error text includes the exception class name.
                view.showError(e.toString());
            }
        });
    }
}
