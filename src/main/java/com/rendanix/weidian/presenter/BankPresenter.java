package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDBankBean;
import com.rendanix.weidian.contract.BankContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter for the bank list of the finance pages. The JSON text given to onResult is sent as
 * the call's params; the view checks the answer's code itself.
 */
public class BankPresenter implements BankContract.ResultCallback {

    private BankContract.View2 view;
    private LifecycleTransformer lifecycle;

    public BankPresenter(BankContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onResult(String params) {
        ShopApi.getBankList(lifecycle, params, new Callbacks.ResponseListener<WDBankBean>() {
            @Override
            public void onResponse(WDBankBean bean) {
                view.showBank(bean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showError(error.getMessage());
            }
        });
    }
}
