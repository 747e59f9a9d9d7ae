/*
 * Loads comment data through two different queries that share one MyCommentsListener.
 * onCommentFilterRequested pages through a member's comments under a "query" wrapper.
 * onCommentSearchRequested fetches message detail under a "msgQuery" wrapper and adds the last and
 * target comment ids only when they are non-empty. Both replies are parsed as MyCommentsBean, and
 * on success only its data field is passed on. A success without data is reported as a failure,
 * and the two methods choose their failure texts differently.
 */
package com.rendanix.global.manager.comments;

import com.rendanix.global.manager.api2.CommentApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 我的评论列表查询类
 */
public final class MyCommentsModel implements CommentCallbacks.CommentSearchCallback {

    private CommentCallbacks.MyCommentsListener view;
    private LifecycleTransformer lifecycle;

    public MyCommentsModel(CommentCallbacks.MyCommentsListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCommentFilterRequested(String memberId, String goodForm, int page, int count) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("refType", goodForm);
        jsonObject.addProperty("pageNumber", page);
        jsonObject.addProperty("size", count);
        // Every filtered request asks for a commentListSize of 3, whatever the page or size.
        jsonObject.addProperty("commentListSize", 3);

        JsonObject paramsJson = new JsonObject();
        paramsJson.add("query", jsonObject);

        CommentApi.getMyComments(lifecycle, paramsJson.toString(), new Callbacks.ResponseListener<MyCommentsBean>() {
            @Override
            public void onResponse(MyCommentsBean bean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    // A success reply with no data goes to the failure callback with a fixed
                    // no-comment-data message, not to an empty load.
                    if (bean.data != null) {
                        view.onMyCommentsLoaded(bean.data);
                    } else {
                        view.onMyCommentsFailed("没有评论数据！");
                    }
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onMyCommentsFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                view.onMyCommentsFailed(networkException.getMessage());
            }
        });
    }

    @Override
    public void onCommentSearchRequested(String msgKey, int processType, String lastCommentId, String commentId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("processType", processType);
        jsonObject.addProperty("msgKey", msgKey);

        // The key is left out, rather than sent empty, when the id is null or empty. With both ids
        // empty the body is just {"msgQuery":{"processType":2,"msgKey":"k"}}.
        if (!NavigationHelper.isEmptyString(lastCommentId)) {
            jsonObject.addProperty("lastCommentId", lastCommentId);
        }

        if (!NavigationHelper.isEmptyString(commentId)) {
            // The commentId argument goes out under the key targetCommentId.
            jsonObject.addProperty("targetCommentId", commentId);
        }

        JsonObject queryObject = new JsonObject();
        queryObject.add("msgQuery", jsonObject);
        CommentApi.getMsgDetail(lifecycle, queryObject.toString(), new Callbacks.ResponseListener<MyCommentsBean>() {

            @Override
            public void onResponse(MyCommentsBean bean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    if (bean.data != null) {
                        view.onMyCommentsLoaded(bean.data);
                    } else {
                        // Here a success without data reports the reply's own msg, and the
                        // server-failure branch below uses the fixed text; the filter query does
                        // the reverse.
                        view.onMyCommentsFailed(bean.msg);
                    }
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onMyCommentsFailed("没有评论数据！");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // Transport failures on both queries pass on the exception's message.
                view.onMyCommentsFailed(networkException.getMessage());
            }
        });
    }
}
