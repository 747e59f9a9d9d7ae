/*
 * Requests one message's details with a param string built by the caller, through
 * ShopApi.getMessageDetail, and hands the reply bean straight to showMsgDetail. Network failures
 * reach showError as the exception's toString().
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDMsgDetailsBean;
import com.rendanix.weidian.contract.MsgDetailContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class MsgDetailPresenter implements MsgDetailContract.Model {

    private MsgDetailContract.View2 view;
    private LifecycleTransformer lifecycle;

    public MsgDetailPresenter(MsgDetailContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestMsgDetail(String param) {
        ShopApi.getMessageDetail(lifecycle, param, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDMsgDetailsBean bean = (WDMsgDetailsBean) response;
                handleResponse(bean);
            }

            // The bean is not checked, so null or error-coded replies are left for the view to
            // handle.
            public void handleResponse(WDMsgDetailsBean bean) {
                view.showMsgDetail(bean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // The text comes from toString(), not getMessage().
                view.showError(error.toString());
            }
        });
    }
}
