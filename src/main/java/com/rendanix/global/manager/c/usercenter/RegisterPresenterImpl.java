/*
 * Submits a registration request string through RegisterApi.doRegister and reports to a
 * RegisterListener. A registration counts as done only when the response is handled as a success
 * and its data.result is true. Every other case goes to showRegisterWithKey.
 */
package com.rendanix.global.manager.c.usercenter;

import com.rendanix.global.manager.api2.RegisterApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.RegisterBean;
import com.rendanix.global.manager.contract.AccountCallbacks.RegisterErrorListener;
import com.rendanix.global.manager.contract.AccountCallbacks.RegisterListener;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class RegisterPresenterImpl implements RegisterErrorListener {

    private RegisterListener view;
    private LifecycleTransformer lifecycle;

    public RegisterPresenterImpl(RegisterListener v,
                                 LifecycleTransformer t) {
        view = v;
        lifecycle = t;
    }

    @Override
    public void showError(String pageNo) {
        // The argument named pageNo is sent unchanged as the request body.
        RegisterApi.doRegister(lifecycle, pageNo, new Callbacks.ResponseListener<RegisterBean>() {
            @Override
            public void onResponse(RegisterBean bean) {
                ResponseBean response = ResponseCodeHandler.handleResponse(bean);
                if (response.success) {
                    // the request succeeded, but the registration result is reported in data
                    if (bean.data != null && bean.data.result) {
                        view.showRegister(bean);
                    } else {
                        // Null data is treated like a false result, and the message and the bean
                        // are still passed to the view.
                        view.showRegisterWithKey(bean.msg, bean);
                    }
                } else {
                    // A failed response passes a null bean, as does the network error below, while
                    // a false result keeps the bean, so the view can tell them apart by checking
                    // the bean.
                    view.showRegisterWithKey(bean.msg, null);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showRegisterWithKey(error.getMessage(), null);
            }
        });
    }

}
