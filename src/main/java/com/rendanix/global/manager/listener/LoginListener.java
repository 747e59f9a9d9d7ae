/*
 * Callback that receives a LoginBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.LoginBean;

public interface LoginListener extends BaseListener {
    void onSuccess(LoginBean bean);

    void onFailure(String msg);
}
