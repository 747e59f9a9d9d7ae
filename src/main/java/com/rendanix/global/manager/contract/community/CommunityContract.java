/*
 * One callback carries every answer the panel can get. Most requests (video list, video detail,
 * comments, comment save, comment reply, follow, unfollow, follow state, products, delete) have a
 * success and a failure method, while praise and share reward have only a failure one. The loading
 * hooks are declared here rather than inherited from LoadingView.
 */
package com.rendanix.global.manager.contract.community;

import com.rendanix.global.manager.bean.community.CommentReplyResultBean;
import com.rendanix.global.manager.bean.community.CommentSaveBean;
import com.rendanix.global.manager.bean.community.CommentsListBean;
import com.rendanix.global.manager.bean.community.FollowBean;
import com.rendanix.global.manager.bean.community.SimpleProductListBean;
import com.rendanix.global.manager.bean.community.VideoDetailBean;
import com.rendanix.global.manager.bean.community.VideoListBean;

public interface CommunityContract {

    /**
     * The share panel of a community article (newer layout): the article's content and the
     * results of deleting or sharing it.
     */
    interface ShareView {
        void onVideoListLoaded(VideoListBean bean);

        void onVideoDetailLoaded(VideoDetailBean bean);

        /**
         * Gives the list position, the new count and whether the item is now followed, together
         * describing one follow change.
         */
        void onFollowCountChanged(int pos, int count, boolean follow);

        void onProductsLoaded(SimpleProductListBean bean);

        void onDeleteSuccess();

        void onVideoListFailed(String des);

        void onCommentsLoaded(CommentsListBean bean);

        void onNoMoreComments();

        void onCommentSaved(CommentSaveBean bean);

        void onCommentReplied(CommentReplyResultBean bean);

        void onVideoDetailFailed(String msg);

        void onDeleteFailed(String msg);

        void onCommentsFailed(String msg);

        void onCommentSaveFailed(String msg);

        void onCommentReplyFailed(String msg);

        void onFollowFailed(String msg);

        void onUnfollowFailed(String msg);

        void onFollowStateFailed(String msg);

        void onProductsFailed(String msg);

        void onPraiseFailed(String msg);

        /**
         * Takes a success flag and a message, unlike the plain showLoading and hideLoading below
         * it.
         */
        void showProgress(boolean isSuc, String msg);

        void showLoading();

        void hideLoading();

        /**
         * Unfollow, follow-state and follow results all share FollowBean, so the method that is
         * called tells which request it answers.
         */
        void onUnfollowResult(FollowBean bean);

        void onFollowStateLoaded(FollowBean bean);

        void onFollowResult(FollowBean bean);

        void onShareRewardFailed(String msg);
    }
}
