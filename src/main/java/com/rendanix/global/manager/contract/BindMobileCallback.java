/*
 * Declares the view side of mobile binding, which extends LoadingView and gets captcha beans, a
 * bind result, WeChat unbind outcomes and error strings. It also declares the action side, which
 * sends captchas, binds a mobile and unbinds WeChat by an int type.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;

public interface BindMobileCallback {

    /**
     * 绑定手机号
     */
    interface BindMobileResultCallback extends LoadingView {
        void showCaptcha(CaptchaBean bean);

        /**
         * On failure the view receives the CaptchaBean alongside the message, not just a string.
         */
        void showCaptchaError(String message, CaptchaBean bean);

        void showBindMobile(ThirdBindMobileBean bean);

        void showRequestError(String msg);

        void showUnbindWeChat();

        void showUnbindWeChatError(String msg);
    }

    /**
     * 绑定手机号
     */
    interface BindMobileActionCallback {
        void setCaptchaView(AccountCallbacks.CaptchaIntListener v2);

        void sendCaptcha(String mobile);

        void bindThirdMobile(String mobile);

        void unbindWeChat(int type);

        void sendCaptchaByType(String mobile, int type);
    }
}
