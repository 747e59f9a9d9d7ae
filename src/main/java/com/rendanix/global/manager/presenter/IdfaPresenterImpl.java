/*
 * Sends an IDFA value to ChannelApi.recordChannel and reports the answer to a view. Unlike most
 * presenters here, it takes no lifecycle transformer, so this code does not tie the request to a
 * caller's lifecycle. Results pass through ResponseCodeHandler: success gives showIdfa, a missing
 * token gives onLoginRequired, and anything else gives showError.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.IdfaBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.contract.IdfaCallback;
import com.rendanix.global.manager.delivery.ChannelApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;

/**
 * 获取IDFA-presenter
 */
public final class IdfaPresenterImpl implements IdfaCallback.IdfaFailCallback {

    private IdfaCallback.IdfaResultCallback view;

    public IdfaPresenterImpl(IdfaCallback.IdfaResultCallback view) {
        this.view = view;
    }

    @Override
    public void requestIdfa(String idfa) {

        ChannelApi.recordChannel(idfa, new Callbacks.ResponseListener<IdfaBean>() {
            @Override
            public void onResponse(IdfaBean response) {
                handleIdfa(response);
            }

            public void handleIdfa(IdfaBean idfaBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(idfaBean);
                if (responseBean.success) {
                    view.showIdfa(idfaBean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showError(responseBean.msg);
                }
            }

        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Appending an empty string turns a null message into the text "null", so
                // showError never receives null from this path.
                view.showError(error.getMessage() + "");
            }
        });
    }


}
