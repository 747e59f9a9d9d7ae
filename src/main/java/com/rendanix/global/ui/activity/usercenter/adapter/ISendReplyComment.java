/*
 * Declares callbacks to send a reply comment for an order's goods and to open another screen.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

/**
 * 发表新评论
 */

public interface ISendReplyComment {
    void sendReplyComments(long orderId,long goodId,String content);
    void startNotCommentsActivity();
}
