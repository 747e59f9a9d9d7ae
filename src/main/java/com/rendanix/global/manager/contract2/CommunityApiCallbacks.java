package com.rendanix.global.manager.contract2;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.community.CommentReplyResultBean;
import com.rendanix.global.manager.bean.community.CommentSaveBean;
import com.rendanix.global.manager.bean.community.CommentsListBean;
import com.rendanix.global.manager.bean.community.FollowBean;
import com.rendanix.global.manager.bean.community.SimpleProductListBean;
import com.rendanix.global.manager.bean.community.VideoDetailBean;
import com.rendanix.global.manager.bean.community.VideoListBean;

public interface CommunityApiCallbacks {
    interface CommunityActionCallback {
        /**
         * The count comes before the content id here but after it in onCancelLikeRequested, and an
         * int id would compile in either order.
         */
        void onLikeRequested(int likeCount, long likeContentId);
        void onShareRequested(int shareToType, String shareToMsg, long shareContentId);
        void onFollowRequested(long followerId);
        void onCommentRequested(long commentId, int page);
        /**
         * commentId is a long here, while CommentCallbacks carries comment ids as long, int or
         * String.
         */
        void onCommentPosted2(long commentId, String comment);
        void onTopicRequested(String topicId, String topicStatus);
        /**
         * All four parameters are String, page included, so swapped arguments compile silently.
         */
        void onVideoRequested(String page, String materialId, String type, String flag);
        void onCancelRequested(int shareFrom, long sharePage);
        void onCancelLikeRequested(long likeContentId, int likeCount);
        /**
         * followCount is passed on unfollow but not on onFollowRequested.
         */
        void onUnfollowRequested(long followerId, int followCount);
    }

    interface CommunityApiListener extends LoadingView {
        void onVideoDetailLoaded(VideoDetailBean bean);
        void onVideoFailed(String errorMsg);
        void onCommentsListLoaded(CommentsListBean bean);
        void onCommentsFailed(String errorMsg);
        void onSimpleProductsLoaded(SimpleProductListBean bean);
        void onSimpleProductsFailed(String errorMsg);
        void onCommentSaved(CommentSaveBean bean);
        /**
         * This has the same signature as CommentCallbacks.CommentSaveListener.onCommentSaveFailed,
         * so a class implementing both gets one shared method.
         */
        void onCommentSaveFailed(String errorMsg);
        void onCommentReplyResultLoaded(CommentReplyResultBean bean);
        void onCommentReplyError(String errorMsg);
        void onCommunityEmpty();
        void onVideoListLoaded(VideoListBean bean);
        void onVideoListFailed(String errorMsg);
        void onCommunityPageLoaded(int page, int pageSize, boolean hasMore);
        void onCommunityError(String errorMsg);
        void onFollowChanged(FollowBean bean);
        void onFollowFailed(String errorMsg);
        void onFollowStatusLoaded(FollowBean bean);
        void onShareFailed(String errorMsg);
        void onLikeFailed(String errorMsg);
        void onUnlikeFailed(String errorMsg);
        void onFollowCancelled(FollowBean bean);
        void onFollowCancelError(String errorMsg);
        void onCommunityCleared();
    }
}
