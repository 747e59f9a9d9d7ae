/*
 * Requests a captcha image for a mobile number through RegisterApi.getCaptchaImage and hands the
 * result to a CaptchaListener view. The view gets the bean on success, a login prompt when the
 * token is missing, and otherwise the message with a null bean.
 */
package com.rendanix.global.manager.c.usercenter;

import com.rendanix.global.manager.api2.RegisterApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.contract.AccountCallbacks.CaptchaErrorListener;
import com.rendanix.global.manager.contract.AccountCallbacks.CaptchaListener;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class CaptchaPresenterImpl implements CaptchaErrorListener {

    private CaptchaListener view;
    private LifecycleTransformer lifecycle;

    public CaptchaPresenterImpl(CaptchaListener v,
                                LifecycleTransformer t) {
        view = v;
        lifecycle = t;
    }

    @Override
    public void showError(String mobile) {
        RegisterApi.getCaptchaImage(lifecycle, mobile, new Callbacks.ResponseListener<CaptchaBean>() {
            @Override
            public void onResponse(CaptchaBean bean) {
                ResponseBean response = ResponseCodeHandler.handleResponse(bean);
                // success is checked before tokenMiss, so only a failed response can trigger
                // onLoginRequired.
                if (response.success) {
                    view.showCaptcha(bean);
                } else if (response.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // msg is read from the original bean, not from the handled response, and no
                    // bean is passed on failure. Network errors follow the same shape.
                    view.showCaptchaWithKey(bean.msg, null);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showCaptchaWithKey(error.getMessage(), null);
            }
        });
    }
}
