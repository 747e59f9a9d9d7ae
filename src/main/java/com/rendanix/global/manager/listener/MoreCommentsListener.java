/*
 * Callback pair: a MoreCommentBean on success, a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.comments.MoreCommentBean;

public interface MoreCommentsListener extends BaseListener {
    void onSuccess(MoreCommentBean bean);

    void onFailure(String msg);
}
