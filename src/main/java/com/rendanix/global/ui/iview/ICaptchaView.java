/*
 * Captcha load callbacks; the failure callback also receives a CaptchaBean alongside its message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;

public interface ICaptchaView extends IBaseView {

    void captchaLoadSuccess(CaptchaBean captchaBean);

    void captchaLoadFailure(String msg, CaptchaBean captchaBean);

}
