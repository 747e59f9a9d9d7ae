/*
 * Asks a HasCommentModel for a page of the member's comments. The loaded bean, failure message,
 * loading state and login prompt are relayed to a View2, each under the view's own name. The model
 * is built once, so every page request shares the same listener and lifecycle.
 */
package com.rendanix.global.manager.presenter.comment;

import com.rendanix.global.manager.bean.usercenter.comments.HasCommentBean;
import com.rendanix.global.manager.comments.HasCommentModel;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.contract.CommentContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads a page of the member's comments for a CommentContract view; the request is
 * HasCommentModel's.
 */
public final class CommentPresenter {

    private final HasCommentModel comments;

    public CommentPresenter(final CommentContract.View2 view, LifecycleTransformer lifecycle) {
        this.comments = new HasCommentModel(new CommentCallbacks.HasCommentListener() {
            @Override
            public void onHasCommentLoaded(HasCommentBean bean) {
                view.onCommentsLoaded(bean);
            }

            @Override
            public void onHasCommentFailed(String errorMsg) {
                view.onCommentsFailed(errorMsg);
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
     */
    public void loadComments(int pageNo, int pageSize) {
        // Page number and size go to onCommentPageRequested unchanged; the bean that comes back
        // reaches the view through onCommentsLoaded.
        comments.onCommentPageRequested(pageNo, pageSize);
    }
}
