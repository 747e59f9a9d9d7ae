/*
 * Callback that receives a DynamicBean through onSucess or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;

public interface IDynamicListener extends BaseListener {
    void onSucess(DynamicBean bean);

    void onFailure(String msg);
}
