/*
 * Fetches the message list with a param string built by the caller, via ShopApi.getMessages, and
 * forwards the reply bean unchanged to showMsg. Network failures go to showError as the
 * exception's toString().
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDMsgBean;
import com.rendanix.weidian.contract.MsgContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class MsgPresenter implements MsgContract.Model {

    private MsgContract.View2 view;
    private LifecycleTransformer lifecycle;

    public MsgPresenter(MsgContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestMsg(String param) {
        ShopApi.getMessages(lifecycle, param, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDMsgBean bean = (WDMsgBean) response;
                handleResponse(bean);
            }

            // The view receives the cast reply as is, null included, and must check its contents
            // itself.
            public void handleResponse(WDMsgBean bean) {
                view.showMsg(bean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showError(error.toString());
            }
        });
    }
}
