/*
 * Uncommented product callbacks: the product list, a failure message, and a long count reported
 * through its own callback.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;

import java.util.List;

public interface IMyNotCommentsView extends IBaseView {
    void getDataSuccess(List<MyNotCommentBean.NotCommentProduct> productList);

    void getDataFiald(String msg);

    void getDataCount(long count);
}
