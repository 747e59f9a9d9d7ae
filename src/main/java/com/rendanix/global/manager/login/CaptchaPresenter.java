/*
 * Requests a captcha image for a phone number and tells the view whether it loaded, with
 * ResponseCodeHandler deciding success from the reply.
 */
package com.rendanix.global.manager.login;

import com.rendanix.global.manager.api2.LoginApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.contract.LoginCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class CaptchaPresenter implements LoginCallback.PhoneCheckCallback {

    private LoginCallback.CaptchaCallback view;
    private LifecycleTransformer lifecycleProvider;

    public CaptchaPresenter(LoginCallback.CaptchaCallback view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void sendCaptcha(String phone) {
        LoginApi.getCaptchaImage(lifecycleProvider, phone, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CaptchaBean) response);
            }

            public void handleResponse(CaptchaBean bean) {
                // Success is judged by the handler, not by the bean itself. On failure the
                // handler's message is shown, and the second argument is null in every call made
                // here.
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    view.onCaptchaLoaded(bean);
                } else {
                    view.onCaptchaFailed(responseBean.msg, null);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures take the same onCaptchaFailed path, with the exception's
                // message and a null second argument, so the callback alone does not tell them
                // apart from a rejected request.
                view.onCaptchaFailed(error.getMessage(), null);
            }
        });
    }
}
