package com.rendanix.global.ui.widget.pay;

import com.rendanix.global.manager.bean.advance.PayPwdBean;

/**
 * The pay screen's side of the pay password check.
 */
public interface PayWidgetListener {

    /**
     * The password is needed before paying with the deposit.
     */
    void requestPwdVerify();

    void onPwdVerified(PayPwdBean bean);

    void onPwdVerifyFailed(String msg);
}
