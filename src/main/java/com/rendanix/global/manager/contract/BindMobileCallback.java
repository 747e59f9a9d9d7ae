package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;

public interface BindMobileCallback {

    /**
     * 绑定手机号
     */
    interface BindMobileResultCallback extends LoadingView {

        /**
         * There are three onSuccess overloads: the bind result, a captcha, and a captcha with an
         * extra String.
         */
        void onSuccess(ThirdBindMobileBean result);

        void onSuccess(CaptchaBean result);

        void onFail(String msg);

        void onSuccess(String data, CaptchaBean result);

        void onEnd();

        void onError(String msg);
    }

    /**
     * 绑定手机号
     */
    interface BindMobileActionCallback {

        /**
         * onStart is overloaded as (int) and (String, int).
         */
        void onStart(int type);

        void onFail(String msg);

        void onStart(String data, int code);

        void onError(String msg);
    }
}
