/*
 * Exchanges a one-click login token for account data and, on success, turns that data into a User
 * for the view; every other outcome becomes a login error message.
 */
package com.rendanix.global.manager.login;

import com.rendanix.global.manager.api2.LoginApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.contract.LoginCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class OneClickLoginPresenter implements LoginCallback.CodeCallback {

    private LoginCallback.UserInfoCallback view;
    private LifecycleTransformer lifecycleProvider;

    public OneClickLoginPresenter(LoginCallback.UserInfoCallback view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void loginWithOneClick(String token) {
        // Both callbacks are lambdas, and the reply exposes its data through getters rather than
        // fields.
        LoginApi.getFastLoginInfo(lifecycleProvider, token, bean -> {
            ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
            if (responseBean.success) {
                // A success without data is still reported as an error, using the bean's own msg
                // rather than the handler's.
                if (bean.getData() != null) {
                    User user = new User();
                    user.accessToken = bean.getData().getAccessToken();
                    user.memberId = bean.getData().getMemberId();
                    user.memberLvId = bean.getData().getMemberLvId();
                    user.secret = bean.getData().getSecret();
                    view.handleLoginSuccess(user);
                } else {
                    view.showLoginError(bean.msg);
                }
            } else {
                // On failure the message is bean.msg whether or not data is present.
                if (bean.getData() != null) {
                    view.showLoginError(bean.msg);
                } else {
                    view.showLoginError(bean.msg);
                }
            }
        }, error -> {
            // Network failures show the exception's message through the same showLoginError
            // callback.
            view.showLoginError(error.getMessage());
        });
    }
}
