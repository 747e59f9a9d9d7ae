/*
 * Sends an SMS login request for a login name and turns the reply into a User or a state message.
 * The reply is judged by ResponseCodeHandler first, and only after that are data and the reply
 * code read.
 */
package com.rendanix.global.manager.login;

import com.rendanix.global.manager.api2.LoginApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.contract.LoginCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Logs in through fastLogin and reports through onLoginSuccess and onStateChanged, building the User the
 * same way as the password login.
 */
public final class SmsLoginPresenter implements LoginCallback.PhoneCheckResultCallback {

    private LoginCallback.RegisterCallback view;
    private LifecycleTransformer lifecycleProvider;

    public SmsLoginPresenter(LoginCallback.RegisterCallback view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void loginWithSms(String loginName) {
        // The loginName is passed to LoginApi.fastLogin as given, and the presenter holds no state
        // between calls.
        LoginApi.fastLogin(lifecycleProvider, loginName, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((LoginBean) response);
            }

            public void handleResponse(LoginBean bean) {
                // Success comes from the handler; bean.code is examined only after the handler
                // reports a failure.
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    // A success without data is reported as a state message with the slider flag
                    // false, not as a login.
                    if (bean.data != null) {
                        User user = new User();
                        user.accessToken = bean.data.accessToken;
                        user.memberId = bean.data.memberId;
                        user.secret = bean.data.secret;
                        user.memberLvId = bean.data.memberLvId;
                        view.onLoginSuccess(user);
                    } else {
                        view.onStateChanged(bean.msg, false);
                    }
                } else {
                    if (bean.data != null) {
                        // Codes 51009, 51008 and 52006 each have their own branch, and every
                        // branch, the default included, passes bean.msg and the reply's
                        // showSliderCaptcha flag. Changing how one code is handled means editing
                        // only its branch.
                        if ("51009".equals(bean.code)) {
                            view.onStateChanged(bean.msg, bean.data.showSliderCaptcha);
                        } else if ("51008".equals(bean.code)) {
                            view.onStateChanged(bean.msg, bean.data.showSliderCaptcha);
                        } else if ("52006".equals(bean.code)) {
                            view.onStateChanged(bean.msg, bean.data.showSliderCaptcha);
                        } else {
                            view.onStateChanged(bean.msg, bean.data.showSliderCaptcha);
                        }
                    } else {
                        // Without data the slider flag cannot be read, so false is sent; the
                        // network error path below does the same with the exception's message.
                        view.onStateChanged(bean.msg, false);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onStateChanged(error.getMessage(), false);
            }
        });
    }
}
