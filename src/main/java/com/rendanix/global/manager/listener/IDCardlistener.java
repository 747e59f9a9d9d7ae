/*
 * Callback that receives an IDCardListBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;

public interface IDCardlistener extends BaseListener {
    void onSuccess(IDCardListBean bean);

    void onFailure(String msg);
}
