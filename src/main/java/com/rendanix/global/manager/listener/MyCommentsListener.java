/*
 * Callback pair: a MyCommentsBean on success, a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;

public interface MyCommentsListener extends BaseListener {
    void onSuccess(MyCommentsBean bean);

    void onFailure(String msg);
}
