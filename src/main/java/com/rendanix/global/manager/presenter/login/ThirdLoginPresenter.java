/*
 * Adapts ThirdPartyLoginPresenter's LoginResultCallback to a ThirdPartyView. A login result
 * becomes onLoginSuccess and a toast message becomes onLoginError. The loading, hide and
 * login-required calls pass straight through, and the Alipay auth-info callback is ignored. The
 * context is handed only to the wrapped presenter, which is built once in the constructor.
 */
package com.rendanix.global.manager.presenter.login;

import android.content.Context;

import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.contract.LoginCallback;
import com.rendanix.global.manager.contract.account.ThirdPartyService;
import com.rendanix.global.manager.login.ThirdPartyLoginPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Binds a third-party account to the logged-in member for a ThirdPartyService view; the request
 * is ThirdPartyLoginPresenter's.
 */
public final class ThirdLoginPresenter {

    private final ThirdPartyLoginPresenter thirdParty;

    public ThirdLoginPresenter(Context context, final ThirdPartyService.ThirdPartyView view, LifecycleTransformer lifecycle) {
        this.thirdParty = new ThirdPartyLoginPresenter(context, new LoginCallback.LoginResultCallback() {
            @Override
            public void onAlipayAuthInfo(String data) {
            }

            @Override
            public void showLoginToast(String msg) {
                // Every message the wrapped presenter would show as a toast reaches the view as an
                // error, whatever it says.
                view.onLoginError(msg);
            }

            @Override
            public void onLoginResult(LoginBean bean) {
                view.onLoginSuccess(bean);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    /**
     * @param params the binding as JSON text (platform, platformId, the platform's ids and token)
     */
    public void login(String params) {
        // The JSON text goes to the wrapped presenter's bind request unchanged; the outcome comes
        // back through the callback built in the constructor.
        thirdParty.bindWechat(params);
    }
}
