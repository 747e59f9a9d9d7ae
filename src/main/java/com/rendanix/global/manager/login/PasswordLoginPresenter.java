/*
 * Logs in with a login name and turns the reply into either a User for onLoginSuccess or a message
 * for onStateChanged, whose boolean carries the reply's showSliderCaptcha flag.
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

public final class PasswordLoginPresenter implements LoginCallback.TokenCallback {

    private LoginCallback.ProfileCallback view;
    private LifecycleTransformer lifecycleProvider;

    public PasswordLoginPresenter(LoginCallback.ProfileCallback view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void loginWithPassword(String loginName) {
        // Only the loginName string is sent, passed to LoginApi.login as given.
        LoginApi.login(lifecycleProvider, loginName, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((LoginBean) response);
            }

            public void handleResponse(LoginBean bean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    // A success reply without data is treated as a failure message, with the
                    // slider flag false.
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
                    // A rejected login that has data forwards the server's showSliderCaptcha flag.
                    // Without data, and for the network errors below, the flag is false. Messages
                    // here come from bean.msg, not from the handler.
                    if (bean.data != null) {
                        view.onStateChanged(bean.msg, bean.data.showSliderCaptcha);
                    } else {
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
