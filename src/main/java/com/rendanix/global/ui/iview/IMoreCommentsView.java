/*
 * More-comments callbacks: success hands over an ArrayList of MoreCommentData entries, and failure
 * a message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.comments.MoreCommentBean;

import java.util.ArrayList;

public interface IMoreCommentsView extends IBaseView {
    void getDataSuccess(ArrayList<MoreCommentBean.MoreCommentData> dataList);

    void getDataFiald(String msg);
}
