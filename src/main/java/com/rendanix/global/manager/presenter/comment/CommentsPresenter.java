/*
 * Requests the products still awaiting a comment through a MyNotCommentModel and forwards its
 * callbacks to a CommentView. The list goes to showProducts, failures to showError and a count to
 * setTotalCount, and loading and login also pass through. The model is built once in the
 * constructor, so every request shares that listener.
 */
package com.rendanix.global.manager.presenter.comment;

import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;
import com.rendanix.global.manager.comments.MyNotCommentModel;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.contract.CommentContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Loads a page of the products waiting for the member's comment, and their total, for a
 * CommentContract view; the request is MyNotCommentModel's.
 */
public final class CommentsPresenter {

    private final MyNotCommentModel notCommented;

    public CommentsPresenter(final CommentContract.CommentView view, LifecycleTransformer lifecycle) {
        this.notCommented = new MyNotCommentModel(new CommentCallbacks.NotCommentListener() {
            @Override
            public void onNotCommentLoaded(List<MyNotCommentBean.NotCommentProduct> list) {
                view.showProducts(list);
            }

            @Override
            public void onNotCommentFailed(String errorMsg) {
                view.showError(errorMsg);
            }

            @Override
            public void onNotCommentDeleted(long count) {
                // The count the model reports through onNotCommentDeleted is what the view
                // receives as its total. The total is therefore updated whenever the model reports
                // it, separately from the list.
                view.setTotalCount(count);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    /**
     * @param pageNo 1-based
     * @param goodsId only this product, "" for all
     */
    public void loadNotCommentList(int pageNo, int pageSize, String goodsId) {
        // Page number, size and goods id pass to onCommentStatusChanged in that order.
        notCommented.onCommentStatusChanged(pageNo, pageSize, goodsId);
    }
}
