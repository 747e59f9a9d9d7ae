/*
 * Sends like and unlike requests for a comment and passes the server's answer back to the caller's
 * PraiseCallback. praise and cancelPraise store the caller's pos object and callback on the shared
 * singleton. They then start a CommentPraiseModel with this manager as its listener, and
 * onPraiseStatusLoaded later returns the result together with that stored object. Each call
 * overwrites the stored values, so a reply is delivered with whatever the most recent call stored.
 * A logged-out user is sent to the login screen and no request is made.
 */
package com.rendanix.global.manager;

import android.content.Context;
import android.content.Intent;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.CommentsPraiseBean;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.comments.CommentPraiseModel;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.tools.toast.ToastUtils;

/**
 * 评论点赞的管理类
 */

public final class CommentsPraiseManager implements CommentCallbacks.CommentPraiseListener {

    private static volatile CommentsPraiseManager instance;

    public static CommentsPraiseManager getInstance() {
        if (instance == null) {
            synchronized (CommentsPraiseManager.class) {
                if (instance == null) {
                    instance = new CommentsPraiseManager();
                }
            }
        }
        return instance;
    }

    private PraiseCallback callback;

    private Object data;

    private CommentsPraiseManager() {
    }

    // 点赞
    public void praise(Context context, String type, String id, Object pos, PraiseCallback callback) {
        // The position is stored before the login check, so even a logged-out call replaces the
        // one kept for a pending reply.
        data = pos;
        try {
            if (UserManager.getInstance().isLoggedIn()) {
                // The callback is stored only when a request is really sent; a logged-out call
                // leaves the previous callback in place.
                this.callback = callback;
                // A new model is made for each request with this manager as its listener, and its
                // answer comes back through onPraiseStatusLoaded or onPraiseStatusFailed.
                new CommentPraiseModel(this, null).onCommentLiked(type, id);
            } else {
                // No callback is invoked on this path.
                context.startActivity(new Intent(context, LoginActivityV2.class));
            }
        } catch (Exception e) {
        }
    }

    // 取消点赞
    public void cancelPraise(Context context, String type, String id, Object pos, PraiseCallback callback) {
        data = pos;
        try {
            if (UserManager.getInstance().isLoggedIn()) {
                this.callback = callback;
                // This is the same flow as praise, but it asks the model to remove the like.
                new CommentPraiseModel(this, null).onCommentUnliked(type, id);
            } else {
                context.startActivity(new Intent(context, LoginActivityV2.class));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loading and login-required notices from the model are ignored here.
     */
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
     * The server result is passed with the pos object from the latest praise or cancelPraise call;
     * nothing happens until a request has stored a callback.
     */
    @Override
    public void onPraiseStatusLoaded(CommentsPraiseBean bean) {
        if (callback != null) {
            callback.onResult(bean, data);
        }
    }

    /**
     * On failure only a toast is shown, using the application context; the stored callback is not
     * called.
     */
    @Override
    public void onPraiseStatusFailed(String errorMsg) {
        ToastUtils.show(AppInitializer.getInstance().getContext(), errorMsg);
    }

    /**
     * data is the same object the caller passed as pos, handed back unchanged.
     */
    public interface PraiseCallback {
        void onResult(CommentsPraiseBean bean, Object data);
    }
}
