/*
 * Callback that receives a MyPraiseBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;

public interface MyPriaseListener extends BaseListener {
    void onSuccess(MyPraiseBean bean);

    void onFailure(String msg);
}
