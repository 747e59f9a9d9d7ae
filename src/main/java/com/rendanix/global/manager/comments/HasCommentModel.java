/*
 * Loads one page of the current member's commented products and passes it to a HasCommentListener.
 * The member id comes from the UserManager singleton, not from the caller. The page fields are
 * wrapped in an outer "query" object and sent as a JSON string through CommentApi.
 * ResponseCodeHandler sorts the reply into a loaded, login-required or failed callback.
 */
package com.rendanix.global.manager.comments;

import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.api2.CommentApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.comments.HasCommentBean;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 已经评论商品列表获取类
 */
public final class HasCommentModel implements CommentCallbacks.CommentPageCallback {

    /**
     * Set once in the constructor and used by both response callbacks.
     */
    private CommentCallbacks.HasCommentListener view;
    private LifecycleTransformer lifecycle;

    public HasCommentModel(CommentCallbacks.HasCommentListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCommentPageRequested(int pageNumber, int pageSize) {
        JsonObject jsonObject = new JsonObject();
        // The member id is read when each request is built, so each page uses whichever member is
        // current at that moment.
        jsonObject.addProperty("memberId", UserManager.getInstance().getMemberId());
        // refType is fixed at the number 1 here, while MyCommentsModel takes it from its caller as
        // a string.
        jsonObject.addProperty("refType", 1);
        jsonObject.addProperty("pageNumber", pageNumber);
        jsonObject.addProperty("size", pageSize);

        JsonObject queryObject = new JsonObject();
        queryObject.add("query", jsonObject);

        CommentApi.searchMemberComments(lifecycle, queryObject.toString(), new Callbacks.ResponseListener<HasCommentBean>() {
            @Override
            public void onResponse(HasCommentBean bean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    view.onHasCommentLoaded(bean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Server-side failures pass on the message that ResponseCodeHandler extracted
                    // from the reply.
                    view.onHasCommentFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // Transport failures pass on the exception's message.
                view.onHasCommentFailed(networkException.getMessage());
            }
        });
    }
}
