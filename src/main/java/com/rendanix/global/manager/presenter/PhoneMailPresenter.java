/*
 * Loads a member's phone and mail details by member id, showing a loading state while the request
 * runs. useMemberId shows loading and sends {"memberId":id} through UserAccountApi. Every reply
 * and error path hides loading before reporting success, a login requirement or an error.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api2.UserAccountApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.PhoneMailBean;
import com.rendanix.global.manager.contract.MemberInfoCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 会员信息
 */

public final class PhoneMailPresenter implements MemberInfoCallbacks.MemberIdCallback {
    private MemberInfoCallbacks.PhoneMailListener view;
    private LifecycleTransformer lifecycleProvider;

    public PhoneMailPresenter(MemberInfoCallbacks.PhoneMailListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void useMemberId(long memberId) {
        // Loading is shown before the request is sent; both the response listener and the error
        // listener call hideLoading once, so each finished request clears it.
        view.showLoading(false, "");
        JsonObject param = new JsonObject();
        param.addProperty("memberId", memberId);
        UserAccountApi.getMemberInfo(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handlePhoneMail((PhoneMailBean)response);
            }

            public void handlePhoneMail(PhoneMailBean bean) {
                // hideLoading runs before any branch, including onLoginRequired, so the indicator
                // is gone whichever callback the view then receives.
                view.hideLoading();
                ResponseBean methodName = ResponseCodeHandler.handleResponse(bean);
                if (methodName.success) {
                    view.showPhoneMail(bean);
                } else if (methodName.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showPhoneMailError(methodName.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();
                // The network error text comes from getMessage and reaches the same callback as
                // server-side failures.
                view.showPhoneMailError(error.getMessage());
            }
        });
    }
}
