/*
 * Sends a logout request and maps the reply to one of three view callbacks: success, login
 * required, or failure with a message.
 */
package com.rendanix.global.manager.login;

import com.rendanix.global.manager.api2.LoginApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.contract.LoginCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class LogoutPresenter implements LoginCallback.PwdResetCallback {

    private LoginCallback.SessionCallback view;
    private LifecycleTransformer lifecycleProvider;

    public LogoutPresenter(LoginCallback.SessionCallback view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void logout() {
        // The logout body is an empty JSON object, serialised as {}.
        JsonObject jsonObject = new JsonObject();
        LoginApi.logout(lifecycleProvider, jsonObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ResponseBean) response);
            }

            public void handleResponse(ResponseBean bean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                // Order matters here. Success is tested before tokenMiss, so the missing-token
                // flag leads to onLoginRequired only when the reply was not a success. Everything
                // else is a failure that carries the handler's message.
                if (responseBean.success) {
                    view.onLogoutSuccess();
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onLogoutFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network errors never reach onLoginRequired; they go to onLogoutFailed with the
                // exception's message.
                view.onLogoutFailed(error.getMessage());
            }
        });
    }
}
