/*
 * Fetches a product's comments through CommentRequests.getCommentList in three variants and
 * reports to a ProductCommentsListener. A filtered query lets the caller choose the type, page and
 * count. A first-load query always asks for page 1 of PAGE_SIZE with an empty type, and a paging
 * query asks for a given page of PAGE_SIZE with an empty type. The first two variants deliver
 * through onProductCommentsLoaded. Paging delivers through onProductCommentsAppended and sends its
 * failures to onProductCommentsEmpty.
 */
package com.rendanix.global.manager.comments;

import com.rendanix.global.manager.api.CommentRequests;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 商品评论获取类
 */
public final class ProductCommentsModel implements CommentCallbacks.CommentQueryCallback {

    /**
     * 每页的评论数目
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Receives every outcome of all three request variants.
     */
    private CommentCallbacks.ProductCommentsListener view;
    private LifecycleTransformer lifecycle;

    public ProductCommentsModel(CommentCallbacks.ProductCommentsListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCommentQueryDone(String productId, String type, int page, int count) {
        CommentRequests.getCommentList(lifecycle, productId, type, page, count, new Callbacks.ResponseListener<Comments>() {
            @Override
            public void onResponse(Comments comments) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(comments);
                if (responseBean.success) {
                    view.onProductCommentsLoaded(comments);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onProductCommentsFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                view.onProductCommentsFailed(networkException.getMessage());
            }
        });
    }

    @Override
    public void onCommentNoticeShown(String productId) {
        // An empty type, page 1 and PAGE_SIZE 20 fetch the first 20 unfiltered comments, delivered
        // as a fresh load rather than an append.
        CommentRequests.getCommentList(lifecycle, productId, "", 1, PAGE_SIZE, new Callbacks.ResponseListener<Comments>() {
            @Override
            public void onResponse(Comments comments) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(comments);
                if (responseBean.success) {
                    view.onProductCommentsLoaded(comments);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onProductCommentsFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                view.onProductCommentsFailed(networkException.getMessage());
            }
        });
    }

    @Override
    public void onCommentPageLoaded(String productId, int page) {
        // Paging keeps the empty type, so it continues the unfiltered list: page 2 of size 20
        // follows the 20 comments from the first load.
        CommentRequests.getCommentList(lifecycle, productId, "", page, PAGE_SIZE, new Callbacks.ResponseListener<Comments>() {
            @Override
            public void onResponse(Comments comments) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(comments);
                if (responseBean.success) {
                    view.onProductCommentsAppended(comments);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Both server failures and transport errors on a later page go to
                    // onProductCommentsEmpty, not to onProductCommentsFailed as the first two
                    // variants do.
                    view.onProductCommentsEmpty(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                view.onProductCommentsEmpty(networkException.getMessage());
            }
        });
    }
}
