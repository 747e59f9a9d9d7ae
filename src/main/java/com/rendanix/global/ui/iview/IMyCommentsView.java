/*
 * My-comments callbacks: the Data part of MyCommentsBean on success, a message on failure.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;

public interface IMyCommentsView extends IBaseView {
    void getcommentsSuccess(MyCommentsBean.Data myCommentsBean);

    void getCommentsFiald(String msg);
}
