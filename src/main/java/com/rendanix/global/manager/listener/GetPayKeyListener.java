/*
 * Callback pair: getPaykeySuccess gets a PayKeyBean, and getPaykeyFailure gets a message.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.pay.PayKeyBean;

public interface GetPayKeyListener extends BaseListener {
    void getPaykeySuccess(PayKeyBean bean);

    void getPaykeyFailure(String msg);
}
