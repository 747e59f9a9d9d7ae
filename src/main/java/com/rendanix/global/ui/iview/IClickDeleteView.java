/*
 * Callbacks for deleting a comment: a CommentDeleteBean on success or a message on failure.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.comments.CommentDeleteBean;

public interface IClickDeleteView extends IBaseView {

    void clickDeleteSuccess(CommentDeleteBean commentDeleteBean);

    void clickDeleteFiald(String msg);
}
