/*
 * Callback that receives a RegisterBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.RegisterBean;

public interface RegisterListener extends BaseListener {
    void onSuccess(RegisterBean bean);

    void onFailure(String msg);
}
