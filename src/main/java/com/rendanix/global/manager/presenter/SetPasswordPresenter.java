package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.contract.ThirdBindManager;
import com.rendanix.global.manager.contract.ThirdPartyBindCallbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * Sets the password of an account made through a third-party login (member.center.setPW) for a
 * ThirdBindManager view; the request is ThirdBindPresenter's.
 */
public final class SetPasswordPresenter {

    private final ThirdBindPresenter bind;

    public SetPasswordPresenter(final ThirdBindManager.ThirdBindListener view, LifecycleTransformer lifecycle) {
        this.bind = new ThirdBindPresenter(new ThirdPartyBindCallbacks.ThirdPartyBindListener() {
            @Override
            public void showBindMobile(ThirdBindMobileBean bean) {
                view.onBindSuccess(bean);
            }

            @Override
            public void showBindError(String message) {
                view.onBindError(message);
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
     * @param password   the new password, sent RSA-encrypted
     * @param authParams what the third-party login returned (openid/uid, access_token, unionid)
     * @param mobile     the mobile number the account is bound to
     * @param platformId the third party's id
     */
    public void setPassword(String password, Map<String, String> authParams, String mobile, int platformId) {
        bind.requestBind(password, authParams, mobile, platformId);
    }
}
