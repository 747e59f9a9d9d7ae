/*
 * Issues three comment-reply requests through CommunityApi, each with a JSON string body and each
 * answered on one CommentReplyListener: loading a page of replies to a comment, setting a status
 * on a comment or reply, and saving a new reply. Unlike the other presenters here, no response
 * passes through ResponseCodeHandler. Each parsed bean, or the network error's toString(), goes
 * straight to the view. The methods share only the final view and lifecycle fields and need no
 * call order.
 */
package com.rendanix.global.manager.community2;

import com.rendanix.global.manager.community.CommunityApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.community.CommentReplyBean;
import com.rendanix.global.manager.bean.community.CommentReplyResultBean;
import com.rendanix.global.manager.contract2.CommentReplyCallbacks;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class CommentReplyPresenter implements CommentReplyCallbacks.CommentReplyRequestCallback {

    private final CommentReplyCallbacks.CommentReplyListener view;
    private final LifecycleTransformer      lifecycleProvider;

    public CommentReplyPresenter(CommentReplyCallbacks.CommentReplyListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void onReplyRequested(Long commentId, int pageNumber, int pageSize) {
        // Builds a flat body: commentId 7, page 2, size 10 gives
        // {"commentId":7,"pageNo":2,"pageSize":10}.
        JsonObject param = new JsonObject();
        param.addProperty("commentId", commentId);
        param.addProperty("pageNo", pageNumber);
        param.addProperty("pageSize", pageSize);

        CommunityApi.getReplyPage(lifecycleProvider, param.toString(),
                new Callbacks.ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleReply((CommentReplyBean) response);
                    }

                    public void handleReply(CommentReplyBean response) {
                        view.onReplyLoaded2(response);
                    }
                },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException error) {
                        view.onReplyFailed2(error.toString());
                    }
                });
    }

    /**
     * count is never sent to the server. It is only echoed to onReplyCountLoaded once any response
     * arrives, because the response bean is cast but none of its fields are read.
     */
    public void updateCommentStatus(Long commentId, final int count, int status, int type) {
        JsonObject params = new JsonObject();
        params.addProperty("id", commentId);
        params.addProperty("status", status);
        params.addProperty("type", type);

        CommunityApi.likeCommentOrReply(lifecycleProvider, params.toString(),
                new Callbacks.ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        // The response is cast to ResponseBean, so a different type from the API
                        // would throw ClassCastException here.
                        handleStatus((ResponseBean) response);
                    }

                    public void handleStatus(ResponseBean responseBean) {
                        view.onReplyCountLoaded(count);
                    }
                },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException error) {
                        view.onReplyError(error.toString());
                    }
                });
    }

    public void postComment(long commentId, long replyId, String comment) {
        JsonObject params = new JsonObject();
        params.addProperty("commentId", commentId);

        // A replyId of zero or below is left out of the body entirely; only positive ids are sent.
        if (replyId > 0) {
            params.addProperty("replyId", replyId);
        }

        params.addProperty("replyContent", comment);

        // Unlike the page request, this body is nested under a "param" key: postComment(12, 0,
        // "hi") sends {"param":{"commentId":12,"replyContent":"hi"}}.
        JsonObject wrapper = new JsonObject();
        wrapper.add("param", params);

        CommunityApi.saveReply(lifecycleProvider, wrapper.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((CommentReplyResultBean) response);
            }

            public void handleResult(CommentReplyResultBean resultBean) {
                view.onReplyResultLoaded(resultBean);
            }

        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Save failures go to onReplyWarning, not to the onReplyError used by the status
                // update.
                view.onReplyWarning(error.toString());
            }
        });
    }

}
