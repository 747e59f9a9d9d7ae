/*
 * Loads address data for a version through LoginApi.updateAreaIncremental. ResponseCodeHandler
 * sorts the reply into three outcomes: success shows the AddressBean, a missing token asks for
 * login, and anything else shows the handler's message.
 */
package com.rendanix.global.manager.presenter.address;

import com.rendanix.global.manager.api2.LoginApi;
import com.rendanix.global.manager.bean.AddressBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.contract.AddressCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 地址加载
 */
public final class AddressListLoader implements AddressCallbacks.AddressErrorListener {
    private AddressCallbacks.AddressListener view;
    private LifecycleTransformer lifecycle;

    public AddressListLoader(AddressCallbacks.AddressListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String version) {
        LoginApi.updateAreaIncremental(lifecycle,version, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((AddressBean) response);
            }

            public void handleResult(AddressBean response) {
                // success is tested before tokenMiss, so if both flags were set the success branch
                // would win.
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (resp.success) {
                    view.showAddress(response);
                } else if (resp.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showAddressError(resp.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                // Network failures pass ex.toString() to the same error callback used for
                // server-side failures.
                view.showAddressError(ex.toString());
            }
        });
    }
}
