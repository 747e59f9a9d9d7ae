/*
 * Callback that receives a CommentsPraiseBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.CommentsPraiseBean;

public interface ClickPraiseListener extends BaseListener {
    void onSuccess(CommentsPraiseBean bean);

    void onFailure(String msg);
}
