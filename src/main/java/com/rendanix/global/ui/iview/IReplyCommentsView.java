/*
 * Declares the view callbacks for replying to a comment: success delivers a ReplyCommentsBean and
 * failure delivers a message string.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.ReplyCommentsBean;

/**
 * 回复评论
 */

public interface IReplyCommentsView extends IBaseView {
    void replyCommentsSuccess(ReplyCommentsBean bean);

    void replyCommentsFiald(String msg);
}
