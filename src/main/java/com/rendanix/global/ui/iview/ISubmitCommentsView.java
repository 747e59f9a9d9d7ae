/*
 * Declares comment submission callbacks: success carries no data and failure carries a message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;

/**
 * 提交评论
 */

public interface ISubmitCommentsView extends IBaseView {
    void submitCommentsSuccess();

    void submitCommentsFiald(String msg);
}
