/*
 * Callback pair: a MyNotCommentBean on success, a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;

public interface MyNotCommentsListener extends BaseListener {
    void onSuccess(MyNotCommentBean bean);

    void onFailure(String msg);
}
