/*
 * Loads product comments page by page through ICommentMode and passes each reply to ICommentsView.
 * The four-argument getComments lets the caller choose member, page and page size, and it is the
 * only form that shows tmessage. The one-argument form loads page 1 with an empty member id, and
 * loadMoreComments loads a given page; both use the size field. Every listener tests token loss,
 * then success, then reports comments.msg, and loadMoreComments calls commentLoadMoreSuccess
 * instead of commentLoadSuccess.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.listener.ICommentListener;
import com.rendanix.global.manager.model.ICommentMode;
import com.rendanix.global.manager.model.impl.CommentsImpl;
import com.rendanix.global.ui.iview.ICommentsView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class CommentsPresenter {

    private ICommentsView commentView;
    private ICommentMode commentlMode;
    /**
     * Page size for the overloads without a size argument, so each of their requests asks for 20
     * comments.
     */
    int size = 20;

    public CommentsPresenter(ICommentsView iCommentsView) {
        this.commentView = iCommentsView;
        this.commentlMode = new CommentsImpl();
    }

    /**
     * The size parameter hides the field, so this overload uses the caller's page size instead of
     * 20.
     */
    public void getComments(String goodsId, String memberId, int pageNumber, int size) {
        commentlMode.getComments(goodsId, memberId, pageNumber, size, new ICommentListener() {
            @Override
            public void onGetSuccess(Comments comments) {
                ResponseBean respon = ResponseCodeHandler.handleResponse(comments);
                if (!Utils.isNull(comments) && !Utils.isNull(comments.tmessage)) {
                    commentView.showTMessage(comments.tmessage);
                }

                // Token loss is tested before success.
                if (respon.tokenMiss) {
                    commentView.tokenInvalid();
                } else if (respon.success) {
                    commentView.commentLoadSuccess(comments);
                } else {
                    commentView.commentLoadFailure(comments.msg);
                }

            }

            @Override
            public void onFailure(String result) {
                commentView.showNetError();
            }

            @Override
            public void parseError() {
                commentView.showParseError();
            }
        });
    }

    public void getComments(String goodsId) {
        // Always page 1 with an empty member id, asking for the first 20 comments.
        commentlMode.getComments(goodsId, "", 1, size, new ICommentListener() {
            @Override
            public void onGetSuccess(Comments comments) {
                ResponseBean respon = ResponseCodeHandler.handleResponse(comments);
                // This listener and the one in loadMoreComments show no tmessage.
                if (respon.tokenMiss) {
                    commentView.tokenInvalid();
                } else if (respon.success) {
                    commentView.commentLoadSuccess(comments);
                } else {
                    commentView.commentLoadFailure(comments.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                commentView.showNetError();
            }

            @Override
            public void parseError() {
                commentView.showParseError();
            }
        });
    }

    public void loadMoreComments(String goodsId, int pageNumber) {
        // With size 20, pageNumber 2 asks for the page after the first one loaded by
        // getComments(goodsId), which uses page 1.
        commentlMode.getComments(goodsId, "", pageNumber, size, new ICommentListener() {
            @Override
            public void onGetSuccess(Comments comments) {
                ResponseBean respon = ResponseCodeHandler.handleResponse(comments);
                if (respon.tokenMiss) {
                    commentView.tokenInvalid();
                } else if (respon.success) {
                    // Loaded pages go to commentLoadMoreSuccess, kept apart from the first-page
                    // commentLoadSuccess.
                    commentView.commentLoadMoreSuccess(comments);
                } else {
                    commentView.commentLoadFailure(comments.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                commentView.showNetError();
            }

            @Override
            public void parseError() {
                commentView.showParseError();
            }
        });
    }
}
