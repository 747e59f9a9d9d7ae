/*
 * Declares the community command set and its result listener. CommunityActionCallback lists the
 * operations as imperative methods (follow, like, collect, fetch, search, comment, reply, delete,
 * share), and CommunityApiListener, a LoadingView, receives video, comment, product, follow and
 * paging results together with a set of distinct failure, error, warning, empty and cleared
 * signals. Ids vary in type between operations (long, boxed Long or String), so callers must match
 * each signature.
 */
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
         * The status int is passed through as is; this interface does not fix its values.
         */
        void followUser(long userId, int status);
        void likeArticle(long articleId, int status);
        void collectArticle(long articleId, int status);
        void getArticle(long articleId);
        void getNewArticleList(int pageNo, long articleId);
        /**
         * The user id is a String here, while getSoloArticlePage and searchArticles take it as a
         * long.
         */
        void getFollowArticlePage(long articleId, String userId);
        /**
         * All four arguments are Strings, including the page number, unlike the int page numbers
         * elsewhere.
         */
        void getMyArticlePage(String userId, String pageNo, String searchType, String articleType);
        /**
         * The article id is a String here, while most other article operations take a long.
         */
        void complainArticle(String complainType, String articleId);
        void saveComment(long articleId, String commentContent);
        /**
         * Needs both the comment id and the reply id as longs, plus the reply text.
         */
        void saveReply(long commentId, long replyId, String replyContent);
        void getCommentPage(long articleId, int pageNo, int pageSize);
        void getSimpleProducts(String pids);
        /**
         * The id is a boxed Long that may be null, and the current paging state (page, size,
         * hasMore) is passed along with the status and type.
         */
        void likeCommentOrReply(Long id, int pageNo, int pageSize, boolean hasMore, int status, int type);
        void getFollowArticleList(int pageNo, long articleId);
        void getSoloArticlePage(int pageNo, String searchType, long userId);
        void searchArticles(int pageNo, String keyword, long userId);
        void getRecommendedArticles(int pageNo);
        /**
         * Six arguments in a fixed order: page, converge type, topic and brand ids, then location
         * and search type as Strings.
         */
        void getConvergeArticles(int pageNo, int convergeType, long topicId, long brandId, String location, String searchType);
        void deleteArticle(long articleId);
        void shareArticle(long articleId);
    }

    interface CommunityApiListener extends LoadingView {
        void onVideoDetailLoaded(VideoDetailBean bean);
        void onVideoFailed(String errorMsg);
        void onCommentsListLoaded(CommentsListBean bean);
        void onCommentsFailed(String errorMsg);
        void onSimpleProductsLoaded(SimpleProductListBean bean);
        void onSimpleProductsFailed(String errorMsg);
        void onCommentSaved(CommentSaveBean bean);
        void onCommentSaveFailed(String errorMsg);
        void onCommentReplyResultLoaded(CommentReplyResultBean bean);
        /**
         * Takes no arguments, signalling an empty result apart from the failure methods.
         */
        void onCommunityEmpty();
        void onVideoListLoaded(VideoListBean bean);
        void onVideoListFailed(String errorMsg);
        /**
         * Reports the paging state, including whether more pages remain, apart from any result
         * bean.
         */
        void onCommunityPageLoaded(int page, int pageSize, boolean hasMore);
        void onCommunityError(String errorMsg);
        void onCommunityFailed(String errorMsg);
        void onCommunityWarning(String warning);
        void onFollowLoaded(FollowBean bean);
        /**
         * Uses the same FollowBean as onFollowLoaded and onFollowCancelled; only the method name
         * tells which follow event happened.
         */
        void onFollowChanged(FollowBean bean);
        void onFollowFailed(String errorMsg);
        void onShareFailed(String errorMsg);
        void onLikeFailed(String errorMsg);
        void onUnlikeFailed(String errorMsg);
        void onFollowCancelled(FollowBean bean);
        /**
         * Takes no arguments; it signals that shown community data should be cleared.
         */
        void onCommunityCleared();
    }
}
