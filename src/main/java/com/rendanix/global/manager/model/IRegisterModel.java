/*
 * Registration and SMS login. Registering uses params, while two captcha requests share
 * CaptchaListener: one from params and one from an SMS template code.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.CaptchaListener;
import com.rendanix.global.manager.listener.LoginListener;
import com.rendanix.global.manager.listener.RegisterListener;

public interface IRegisterModel {

    void registerModel(String params, RegisterListener listener);

    void captchaModel(String params, CaptchaListener listener);

    /**
     * Reports through LoginListener, the same type that ILoginModel.loginModel uses.
     */
    void loginSMS(String params, LoginListener listener);

    void captchaSmsModel(String smsTemplateCode, CaptchaListener captchaListener);
}
