/*
 * Callback contract for replying to a comment: success delivers a ReplyCommentsBean and failure
 * delivers only a message string.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.ReplyCommentsBean;

public interface ReplyCommentsListener extends BaseListener {

    void onSuccess(ReplyCommentsBean replyCommentsBean);

    void onFailure(String msg);

}
