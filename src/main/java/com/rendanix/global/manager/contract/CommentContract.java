/*
 * Declares the callbacks of two comment pages, both extending LoadingView. CommentView receives
 * the not-yet-commented products, their total count or an error. View2 receives the member's
 * comments or a failure message.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.comments.HasCommentBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;

import java.util.List;

public interface CommentContract {

    /**
     * The products the member has not commented on yet.
     */
    interface CommentView extends LoadingView {
        void showProducts(List<MyNotCommentBean.NotCommentProduct> products);

        void setTotalCount(long totalCount);

        void showError(String msg);
    }

    /**
     * The member's comments.
     */
    interface View2 extends LoadingView {
        void onCommentsLoaded(HasCommentBean bean);

        void onCommentsFailed(String msg);
    }
}
