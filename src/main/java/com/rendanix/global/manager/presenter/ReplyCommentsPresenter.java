/*
 * Posts a reply to a comment and reports the server's answer to a ReplyCommentListener.
 * onCommentPosted puts the text, target comment id, goods id and optional topic ids into a nested
 * comment object along with two fixed type fields. It sends that object through CommentRequests.
 * ResponseCodeHandler then routes the reply to onReplyLoaded, onLoginRequired or onReplyFailed.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api.CommentRequests;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class ReplyCommentsPresenter implements CommentCallbacks.CommentPostCallback {
    private CommentCallbacks.ReplyCommentListener view;
    private LifecycleTransformer lifecycle;

    public ReplyCommentsPresenter(CommentCallbacks.ReplyCommentListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCommentPosted(String param1, String param2, String param3, String param4) {
        // The outer object holds only the inner one under "comment". Without topic ids the body
        // looks like
        // {"comment":{"comment":"hi","forCommentId":"5","goodsId":"9","commentType":"11","commentRefType":"1"}}.
        JsonObject object = new JsonObject();
        JsonObject object1 = new JsonObject();
        object1.addProperty("comment", param1);
        object1.addProperty("forCommentId", param2);
        object1.addProperty("goodsId", param3);

        // param4 must be non-null because equals is called on it; an empty string leaves topicIds
        // out of the body entirely.
        if (!param4.equals("")) {
            object1.addProperty("topicIds", param4);
        }

        // commentType and commentRefType have the same fixed values for every reply sent from
        // here.
        object1.addProperty("commentType", "11");
        object1.addProperty("commentRefType", "1");
        // The inner object is attached only after all its properties are set, and the request is
        // sent from the outer object's toString().
        object.add("comment", object1);
        CommentRequests.getCommentReply(this.lifecycle, object.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                ReplyCommentsBean replyCommentsBean = (ReplyCommentsBean) responseObject;
                handleReplyLoaded(replyCommentsBean);
            }

            public void handleReplyLoaded(ReplyCommentsBean replyCommentsBean) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(replyCommentsBean);
                if (handling.success) {
                    ReplyCommentsPresenter.this.view.onReplyLoaded(replyCommentsBean);
                } else if (handling.tokenMiss) {
                    ReplyCommentsPresenter.this.view.onLoginRequired();
                } else {
                    ReplyCommentsPresenter.this.view.onReplyFailed(handling.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // Transport errors pass getMessage() to the same onReplyFailed used for server
                // failures.
                ReplyCommentsPresenter.this.view.onReplyFailed(networkException.getMessage());
            }
        });
    }


}
