/*
 * Serves the same panel content as CommunityContract.ShareView but is shaped differently. Instead
 * of a failure method per request it has a single onLoadFailed and many one-string methods (title,
 * message, subtitle, label, hint, detail, warning, notice, success, error), and it declares no
 * loading hooks.
 */
package com.rendanix.global.manager.contract.community;

import com.rendanix.global.manager.bean.community.CommentReplyResultBean;
import com.rendanix.global.manager.bean.community.CommentSaveBean;
import com.rendanix.global.manager.bean.community.CommentsListBean;
import com.rendanix.global.manager.bean.community.FollowBean;
import com.rendanix.global.manager.bean.community.SimpleProductListBean;
import com.rendanix.global.manager.bean.community.VideoDetailBean;
import com.rendanix.global.manager.bean.community.VideoListBean;

public interface ShareContract {

    /**
     * The share panel of a community article: the article's content and the results of deleting
     * or sharing it. onEmptyState tells that the article was deleted.
     */
    interface ShareView {
        void onEmptyState();

        void onRefreshed();

        void onLoadFailed();

        /**
         * Reports paging as three values: the current page, the total pages and whether more
         * exist, for example 2, 5 and true.
         */
        void onPageState(int curPageNo, int totalPageNo, boolean hasMore);

        void onTextReceived(String text);

        void showToast(String text);

        /**
         * Carries a success flag with its description, so one method reports both outcomes.
         */
        void onResultText(boolean success, String desc);

        void onVideoListLoaded(VideoListBean videoListBean);

        void onVideoDetailLoaded(VideoDetailBean videoBean);

        void onCommentSaved(CommentSaveBean result);

        void onCommentReplied(CommentReplyResultBean result);

        void onCommentsLoaded(CommentsListBean bean);

        void onProductsLoaded(SimpleProductListBean list);

        /**
         * Follow, unfollow and follow-change results all deliver FollowBean; which method runs
         * tells which request it answers.
         */
        void onFollowed(FollowBean follow);

        void onUnfollowed(FollowBean follow);

        void onFollowChanged(FollowBean followBean);

        void onBack();

        void onTitleText(String text);

        void onMessageText(String text);

        void onSubtitleText(String text);

        void onLabelText(String text);

        void onHintText(String text);

        void onDetailText(String text);

        void onWarningText(String text);

        void onNoticeText(String text);

        void onSuccessText(String text);

        void onErrorText(String text);
    }
}
