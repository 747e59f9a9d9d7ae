/*
 * Callback pair: a CheckHasOrderBean on success, a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.CheckHasOrderBean;

public interface CheckHasOrderListener extends BaseListener {
    void onSuccess(CheckHasOrderBean bean);

    void onFailure(String msg);
}
