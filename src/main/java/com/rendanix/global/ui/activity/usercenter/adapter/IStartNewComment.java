/*
 * Declares one callback that opens a comment screen for a given order, goods item and allowed
 * reply count.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

/**评价*/
public interface IStartNewComment {
    void startNewCommentActivity(String orderId, String goodId, String commroityName, int allowReplyTimes);
}
