/*
 * Sends SMS codes and submits code checks for an old and a new mobile through AdvanceApi. sendSms
 * and sendSmsWithCode show a loading indicator, and every path of their callbacks hides it again.
 * sendVerifySms shows none. Each reply goes through ResponseCodeHandler and ends in the data, a
 * login prompt, or an error or warning message.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.advance.AdvanceApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.advance.SendSmsBean;
import com.rendanix.global.manager.bean.advance.VerifyCodeBean;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class VerifyCodePresenter implements AdvanceCallbacks.SmsSendCallbacks {
    private AdvanceCallbacks.VerifyCodeListener view;
    private LifecycleTransformer lifecycleProvider;

    public VerifyCodePresenter(AdvanceCallbacks.VerifyCodeListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void sendSmsWithCode(String oldmobile, String mobile, String smsCode) {
        // Hidden again either by the error lambda or by handleVerifyResponse, so both outcomes
        // clear it.
        view.showLoading(true, "");
        AdvanceApi.verifyBindPhone(lifecycleProvider, oldmobile, mobile, smsCode, response -> {
            handleVerifyResponse((VerifyCodeBean) response);
        }, error -> {
            view.hideLoading();
            // Transport failures of this call go to the warning, while a rejected code goes to the
            // error in handleVerifyResponse.
            view.showVerifyWarning(error.getMessage());
        });
    }

    @Override
    public void sendVerifySms(String oldmobile, String mobile, String smsCode) {
        AdvanceApi.bindPhone(lifecycleProvider, oldmobile, mobile, smsCode, response -> {
            handleBindPhoneResponse((VerifyCodeBean) response);
        }, error -> {
            view.showVerifyWarning(error.getMessage());
        });
    }

    @Override
    public void sendSms(String mobile, String type) {
        view.showLoading(true, "");
        // Both transport and server failures of this call are reported through showVerifyError.
        AdvanceApi.sendSmsCode(lifecycleProvider, mobile, type, response -> {
            handleSendSmsResponse((SendSmsBean) response);
        }, error -> {
            view.hideLoading();
            view.showVerifyError(error.getMessage());
        });
    }

    public void handleVerifyResponse(VerifyCodeBean bean) {
        // Hidden first, so the indicator is cleared whichever branch follows.
        view.hideLoading();
        ResponseBean result = ResponseCodeHandler.handleResponse(bean);
        if (result.success) {
            view.showVerifyCode(bean);
        } else {
            if (result.tokenMiss) {
                view.onLoginRequired();
            } else {
                view.showVerifyError(result.msg);
            }
        }
    }

    // no loading indicator is shown for this request; failures go to the warning
    public void handleBindPhoneResponse(VerifyCodeBean bean) {
        ResponseBean result = ResponseCodeHandler.handleResponse(bean);
        if (result.success) {
            // A successful bind is shown through the same showVerifyCode method as a successful
            // verification.
            view.showVerifyCode(bean);
        } else {
            if (result.tokenMiss) {
                view.onLoginRequired();
            } else {
                view.showVerifyWarning(result.msg);
            }
        }
    }

    public void handleSendSmsResponse(SendSmsBean bean) {
        // Hidden before the code check, as in handleVerifyResponse, so a rejected send also clears
        // the indicator.
        view.hideLoading();
        ResponseBean result = ResponseCodeHandler.handleResponse(bean);
        if (result.success) {
            view.showSmsSent(bean);
        } else {
            if (result.tokenMiss) {
                view.onLoginRequired();
            } else {
                view.showVerifyError(result.msg);
            }
        }
    }
}
