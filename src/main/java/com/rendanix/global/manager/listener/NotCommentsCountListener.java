/*
 * Callback pair: a NotCommentCountBean on success, a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;

public interface NotCommentsCountListener extends BaseListener {
    void onSuccess(NotCommentCountBean bean);

    void onFailure(String msg);
}
