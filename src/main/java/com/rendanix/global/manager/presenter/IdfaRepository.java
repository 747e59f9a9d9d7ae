/*
 * Submits an IDFA payload and reports success, missing login or failure to a result callback. This
 * is the only class in the package whose constructor takes no lifecycle transformer, and
 * recordIdfa is called without one. Server replies are sorted by ResponseCodeHandler, and network
 * errors are passed to the failure callback as text.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.delivery.IdfaApi;
import com.rendanix.global.manager.bean.IdfaBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.contract.IdfaSubmitCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;

/**
 * idfa提交
 */
public final class IdfaRepository implements IdfaSubmitCallback.IdfaSubmitFailCallback {
    private IdfaSubmitCallback.IdfaSubmitResultCallback listener;

    public IdfaRepository(IdfaSubmitCallback.IdfaSubmitResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void submitIdfa(String data) {
        // The payload string is forwarded exactly as the caller built it.
        IdfaApi.recordIdfa(data, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleIdfa((IdfaBean) response);
            }

            void handleIdfa(IdfaBean response) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                // Success is checked before tokenMiss, so onLoginRequired fires only for replies
                // that did not succeed.
                if (responseBean.success) {
                    listener.onIdfaSubmitted(response);
                } else {
                    if (responseBean.tokenMiss) {
                        listener.onLoginRequired();
                    } else {
                        listener.onIdfaSubmitFailed(responseBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Concatenating with "" turns a null message into the text "null", so
                // onIdfaSubmitFailed always receives a non-null string.
                listener.onIdfaSubmitFailed("" + error.getMessage());
            }
        });
    }
}
