/*
 * Declares SMS captcha result callbacks; unlike success, the failure callback receives both a
 * message and the CaptchaBean.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;

/**
 * 短信验证码接收者
 */
public interface ISmsCaptchaView extends IBaseView {
    void smsLoadSuccess(CaptchaBean data);

    void smsLoadFailure(String msg, CaptchaBean captchaData);

}
