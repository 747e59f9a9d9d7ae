/*
 * Callback that receives a CaptchaBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.CaptchaBean;

public interface CaptchaListener extends BaseListener {
    void onSuccess(CaptchaBean bean);
    void onFailure(String msg);
}
