/*
 * Sends a comment reply built from a params string and reports to ReplyCommentsListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.ReplyCommentsListener;

public interface IReplyCommentsModel {

    void replyCommentsModel(String params, ReplyCommentsListener commentsListener);

}
