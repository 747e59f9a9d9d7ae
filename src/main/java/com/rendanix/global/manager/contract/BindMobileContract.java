package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.SmsCheckBean;
import com.rendanix.global.manager.bean.usercenter.UpdateBindMobileBean;

public interface BindMobileContract {

    /**
     * The SMS code for the (old or new) mobile number was sent.
     */
    interface CaptchaCallback extends LoadingView {
        void onSendCaptchaSuccess(CaptchaBean bean);

        void onSendCaptchaError(String message, CaptchaBean bean);
    }

    /**
     * The SMS code was checked, and the number was changed.
     */
    interface CaptchaResultListener {
        void onSmsCheckSuccess(SmsCheckBean bean);

        void onSmsCheckError(String message, SmsCheckBean bean);

        void onUpdateSuccess(UpdateBindMobileBean bean);

        void onUpdateError(String message, UpdateBindMobileBean bean);
    }

    /**
     * The voice code was asked for; mode is the kind of code the caller passed.
     */
    interface BindCallback extends LoadingView {
        void onVoiceCaptchaSuccess(CaptchaBean bean, int mode);

        void onVoiceCaptchaError(String message, CaptchaBean bean, int mode);
    }
}
