/*
 * Likes or unlikes a single comment and reports the result to a CommentPraiseListener. Both
 * operations build the same JSON body from the comment id and the ref argument, then call the add
 * or cancel endpoint in CommentRequests. A successful reply of either kind goes to
 * onPraiseStatusLoaded, so that callback alone does not show which action succeeded. The two
 * operations differ only in the endpoint and in the text of their server-failure message.
 */
package com.rendanix.global.manager.comments;

import com.rendanix.global.manager.api.CommentRequests;
import com.rendanix.global.manager.bean.CommentsPraiseBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 评论点赞类
 */
public final class CommentPraiseModel implements CommentCallbacks.CommentLikeCallback {

    /**
     * Shared by both the like and the unlike path; set once in the constructor.
     */
    private CommentCallbacks.CommentPraiseListener view;
    private LifecycleTransformer lifecycle;

    public CommentPraiseModel(CommentCallbacks.CommentPraiseListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCommentLiked(String commentId, String ref) {
        // Gson's addProperty writes a null string as JSON null, so a null commentId or ref is
        // still sent as a key.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("commentId", commentId);
        // The ref argument goes out under the key memberId, giving a body such as
        // {"commentId":"7","memberId":"m1"}.
        jsonObject.addProperty("memberId", ref);
        CommentRequests.addPraiseComment(lifecycle, jsonObject.toString(), new Callbacks.ResponseListener<CommentsPraiseBean>() {
            @Override
            public void onResponse(CommentsPraiseBean bean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    view.onPraiseStatusLoaded(bean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // This branch takes its message from the raw bean instead of from
                    // responseBean.msg.
                    view.onPraiseStatusFailed(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                view.onPraiseStatusFailed(networkException.getMessage());
            }
        });
    }

    @Override
    public void onCommentUnliked(String commentId, String ref) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("commentId", commentId);
        jsonObject.addProperty("memberId", ref);
        // Same body as the like request; only the endpoint changes.
        CommentRequests.cancelPraiseComment(lifecycle, jsonObject.toString(), new Callbacks.ResponseListener<CommentsPraiseBean>() {
            @Override
            public void onResponse(CommentsPraiseBean bean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    view.onPraiseStatusLoaded(bean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // An unlike rejected by the server reports a fixed message, not the server's
                    // text.
                    view.onPraiseStatusFailed("点赞失败！");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // Transport failures on both paths pass on the exception's message.
                view.onPraiseStatusFailed(networkException.getMessage());
            }
        });
    }
}
