package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;

public interface CaptchaRepository {

    /**
     * Binding a mobile number to a third-party login: the SMS code, then the binding.
     */
    interface CaptchaCallback extends LoadingView {
        void onCaptchaSuccess(CaptchaBean bean);

        void onCaptchaError(String errorMessage, CaptchaBean bean);

        void onBindResult(ThirdBindMobileBean bean);

        void onBindError(String errorMessage);
    }
}
