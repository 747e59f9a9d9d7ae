/*
 * Fetches one page of a product's comments and passes the result to an AllCommentsListener. Each
 * call makes one request through CommentRequests. The reply is then split into a loaded,
 * login-required or failed callback.
 */
package com.rendanix.global.manager.comments;

import com.rendanix.global.manager.api.CommentRequests;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.reputation.CommentAllBean;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 评论列表查询类
 */
public final class CommentListModel implements CommentCallbacks.CommentRatingCallback {

    /**
     * Set once in the constructor and read only from the response callbacks.
     */
    private CommentCallbacks.AllCommentsListener view;
    private LifecycleTransformer lifecycle;

    public CommentListModel(CommentCallbacks.AllCommentsListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCommentRatingChanged(String productId, int pageIndex) {
        // The page size is fixed at 20 here, so the caller chooses only the product and the page
        // index.
        CommentRequests.getAllComments(lifecycle, productId, pageIndex, 20, new Callbacks.ResponseListener<CommentAllBean>() {
            @Override
            public void onResponse(CommentAllBean bean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    view.onAllCommentsLoaded(bean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Server-side failures pass on the message that ResponseCodeHandler extracted.
                    view.onAllCommentsFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // Transport failures pass on the exception's own message, which can be null if the
                // exception was created without one.
                view.onAllCommentsFailed(networkException.getMessage());
            }
        });
    }
}
