/*
 * Posts a reply to a comment on a product and reports the outcome to a ReplyCallback as a success
 * flag plus the created reply. sendComment checks the login and that content is not empty, stores
 * the callback on the singleton, and starts a ReplyCommentsPresenter with this manager as its
 * listener. onReplyLoaded or onReplyFailed later show a toast and call the stored callback.
 */
package com.rendanix.global.manager;

import android.content.Context;
import android.content.Intent;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.presenter.ReplyCommentsPresenter;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.tools.toast.ToastUtils;

/**
 * 回复评论管理类
 */

public final class ReplyCommentsManager implements CommentCallbacks.ReplyCommentListener {

    private static ReplyCommentsManager instance;

    public static ReplyCommentsManager getInstance() {
        if (instance == null) {
            instance = new ReplyCommentsManager();
        }
        return instance;
    }

    private ReplyCallback callback;

    private ReplyCommentsManager() {
    }

    // 发送评论
    public void sendComment(Context context, String commentId, String productId, String content, ReplyCallback callback) {
        if (UserManager.getInstance().isLoggedIn()) {
            // Null or empty content is rejected locally with a toast and an immediate
            // onResult(false, null); no request is sent and the stored callback is not replaced.
            if (content == null || "".equals(content)) {
                ToastUtils.show(context, R.string.comments_is_null);
                // callback is used here without a null check, so callers must pass one.
                callback.onResult(false, null);
                return;
            }
            this.callback = callback;
            // The argument order differs from this method's: content, productId, commentId, then
            // an empty string.
            new ReplyCommentsPresenter(this, null).onCommentPosted(content,productId, commentId, "");
        } else {
            // A logged-out caller is sent to login and gets onResult(false, null) at once.
            context.startActivity(new Intent(context, LoginActivityV2.class));
            callback.onResult(false, null);
        }
    }

    @Override
    public void showLoading(boolean cancelable, String loadingText) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoginRequired() {

    }

    /**
     * The toast uses the application context because this singleton holds no Activity.
     */
    @Override
    public void onReplyLoaded(ReplyCommentsBean bean) {
        ToastUtils.show(AppInitializer.getInstance().getContext(), R.string.comments_send_success);
        if (callback != null) {
            callback.onResult(true, bean);
        }
    }

    @Override
    public void onReplyFailed(String errorMsg) {
        ToastUtils.show(AppInitializer.getInstance().getContext(), errorMsg);
        if (callback != null) {
            callback.onResult(false, null);
        }
    }

    public interface ReplyCallback {
        void onResult(boolean status, ReplyCommentsBean reply);
    }
}
