/*
 * Groups the comment-related callback types, each either a LoadingView listener that gets a result
 * bean or an error string, or a plain callback that carries request parameters. Loading,
 * filtering, paging, submitting, rating, saving, replying, reporting, deleting, liking,
 * pending-review lists, the user's own comments and the has-commented check each get their own
 * interfaces. The same comment is identified by different types across them (long, int or String),
 * so values must be converted at each boundary.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.CommentsPraiseBean;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.SubmitCommentsBean;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.bean.reputation.CommentAllBean;
import com.rendanix.global.manager.bean.usercenter.comments.CommentDeleteBean;
import com.rendanix.global.manager.bean.usercenter.comments.HasCommentBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论 Contract
 */
public interface CommentCallbacks {

    // ===== 获取评论 =====
    interface ProductCommentsListener extends LoadingView {
        void onProductCommentsLoaded(Comments comments);
        /**
         * Carries the same Comments type as onProductCommentsLoaded; only the method chosen tells
         * an implementer whether this is a first result or an added page.
         */
        void onProductCommentsAppended(Comments comments);
        void onProductCommentsFailed(String errorMsg);
        /**
         * An empty result still arrives with a message string, so it differs from a failure only
         * by which method is called.
         */
        void onProductCommentsEmpty(String errorMsg);
    }

    interface AllCommentsListener extends LoadingView {
        void onAllCommentsLoaded(CommentAllBean bean);
        void onAllCommentsFailed(String errorMsg);
    }

    // ===== 评论列表筛选 =====
    interface CommentSearchCallback {
        /**
         * The page comes before type and time here; the filter method below takes type and time
         * first and also adds a page size, so arguments must follow each method's own order.
         */
        void onCommentSearchRequested(String sourceUid, int page, String type, String time);
        void onCommentFilterRequested(String type, String time, int page, int pageSize);
    }

    interface CommentPageCallback {
        void onCommentPageRequested(int page, int pageSize);
    }

    // ===== 提交评论 =====
    interface CommentSubmitListener extends LoadingView {
        void onCommentSubmitResult(SubmitCommentsBean result);
        void onCommentSubmitFailed(String errorMsg);
    }

    interface CommentPostCallback {
        void onCommentPosted(String comment, String sourceUid, String images, String rating);
    }

    interface CommentSubmitCallback {
        /**
         * The two score lists are declared as ArrayList rather than List, so callers must pass
         * that concrete type; uid and id are long while sourceUid stays a String.
         */
        void onCommentSubmitRequested(long uid, long id, String content,
                                     String sourceUid, String type,
                                     boolean isLogistics, String rating,
                                     ArrayList<Integer> storeScore,
                                     ArrayList<Integer> participation,
                                     boolean status);
    }

    interface CommentRatingCallback {
        /**
         * Passes the rating both as a String and as an int score, leaving the implementer to
         * decide which one to use.
         */
        void onCommentRatingChanged(String rating, int score);
    }

    // ===== 评论ID保存 =====
    interface CommentSaveListener extends LoadingView {
        /**
         * The saved id is a long, while the report, like and status callbacks in this interface
         * take the comment id as a String or an int.
         */
        void onCommentIdSaved(long commentId);
        void onCommentSaveFailed(String errorMsg);
    }

    // ===== 回复评论 =====
    interface ReplyCommentListener extends LoadingView {
        void onReplyLoaded(ReplyCommentsBean bean);
        void onReplyFailed(String errorMsg);
    }

    // ===== 举报评论 =====
    interface CommentReportCallback {
        /**
         * The id is a String here, unlike the long from onCommentIdSaved, so callers convert
         * before reporting.
         */
        void onCommentReported(String id, String reason);
    }

    // ===== 删除评论 =====
    interface CommentDeleteListener extends LoadingView {
        void onCommentDeleted(CommentDeleteBean bean);
        void onCommentDeleteFailed(String errorMsg);
    }

    // ===== 点赞评论 =====
    interface CommentPraiseListener extends LoadingView {
        void onPraiseStatusLoaded(CommentsPraiseBean bean);
        void onPraiseStatusFailed(String errorMsg);
    }

    interface CommentLikeCallback {
        /**
         * Liking and unliking take the same pair of strings; only the method name tells which way
         * the state changes.
         */
        void onCommentLiked(String id, String uid);
        void onCommentUnliked(String id, String uid);
    }

    // ===== 待评论商品 =====
    interface NotCommentListener extends LoadingView {
        /**
         * Delivers the nested NotCommentProduct list directly, not the wrapping MyNotCommentBean.
         */
        void onNotCommentLoaded(List<MyNotCommentBean.NotCommentProduct> list);
        void onNotCommentFailed(String errorMsg);
        /**
         * Reports the removed entry by order id as a long, not by product.
         */
        void onNotCommentDeleted(long orderId);
    }

    // ===== 我的评论列表 =====
    interface MyCommentsListener extends LoadingView {
        void onMyCommentsLoaded(MyCommentsBean.Data data);
        void onMyCommentsFailed(String errorMsg);
    }

    // ===== 是否已评论 =====
    interface HasCommentListener extends LoadingView {
        void onHasCommentLoaded(HasCommentBean bean);
        void onHasCommentFailed(String errorMsg);
    }

    // ===== 评论查询 =====
    interface CommentQueryCallback {
        /**
         * The uid is a String here, as in the other two methods of this callback.
         */
        void onCommentQueryDone(String uid, String type, int page, int pageSize);
        void onCommentNoticeShown(String uid);
        void onCommentPageLoaded(String uid, int pageSize);
    }

    // ===== 刷新评论 =====
    interface CommentRefreshCallback {
        void onCommentRefresh();
    }

    interface CommentStatusCallback {
        /**
         * The comment id is an int here, which is narrower than the long from onCommentIdSaved.
         */
        void onCommentStatusChanged(int commentId, int type, String reason);
    }
}
