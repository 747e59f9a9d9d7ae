/*
 * Declares the callback contracts for captcha, SMS check, mobile rebinding and registration
 * screens as nested interfaces with no state or logic. Each listener that extends LoadingView also
 * inherits that interface's members. The four error interfaces stand alone, so a class that only
 * reports failures need not implement LoadingView. Every result method comes in a pair: one takes
 * only the bean, and the other takes an extra String key ahead of it.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.RegisterBean;
import com.rendanix.global.manager.bean.usercenter.SmsCheckBean;
import com.rendanix.global.manager.bean.usercenter.UpdateBindMobileBean;

public interface AccountCallbacks {
    interface CaptchaListener extends LoadingView {
        void showCaptcha(CaptchaBean bean);

        void showCaptchaWithKey(String key, CaptchaBean bean);
    }

    /**
     * Follows the same pairing as CaptchaListener, with an int code added after the bean in both
     * methods.
     */
    interface CaptchaIntListener extends LoadingView {
        void showCaptchaWithCode(CaptchaBean bean, int code);
        void showCaptchaWithKeyCode(String key, CaptchaBean bean, int code);
    }

    interface CaptchaSendListener extends LoadingView {
        void sendCaptcha(CaptchaBean bean);
        void sendCaptchaWithKey(String key, CaptchaBean bean);
    }

    interface CaptchaRetryListener extends LoadingView {
        void retryCaptcha(CaptchaBean bean);

        void retryCaptchaWithKey(String key, CaptchaBean bean);
    }

    interface SmsCheckListener extends LoadingView {
        void showSmsCheck(SmsCheckBean bean);
        void showBindMobileUpdate(UpdateBindMobileBean bean);
        void showSmsCheckWithKey(String key, SmsCheckBean bean);
        void showBindMobileUpdateWithKey(String key, UpdateBindMobileBean bean);
    }

    interface RegisterListener extends LoadingView {
        void showRegister(RegisterBean bean);
        void showRegisterWithKey(String key, RegisterBean bean);
    }

    /**
     * CaptchaErrorListener, SmsErrorListener and RegisterErrorListener declare the identical
     * showError(String), so one class can implement all three with a single method body.
     */
    interface CaptchaErrorListener {
        void showError(String message);
    }

    interface SmsErrorListener {
        void showError(String message);
    }

    interface RegisterErrorListener {
        void showError(String message);
    }

    /**
     * Besides showError, offers showErrorWithCode for an int code and separate channels for
     * warnings and hints.
     */
    interface AccountErrorCallbacks {
        void showError(String message);
        void showErrorWithCode(String message, int code);
        void showWarning(String message);
        void showHint(String message);
    }
}
