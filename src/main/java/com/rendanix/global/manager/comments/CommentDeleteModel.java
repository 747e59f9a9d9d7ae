/*
 * Deletes one comment by sending its id to the delete-comment service and reports the outcome to a
 * CommentDeleteListener. The request parameters are the user's base parameters plus a method name
 * and a JSON string holding the comment id. ResponseCodeHandler first classifies the reply, which
 * is then routed to a success, login-required or failure callback. A transport error becomes a
 * localized network-error message instead of the exception's text.
 */
package com.rendanix.global.manager.comments;

import com.rendanix.global.R;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.comments.CommentDeleteBean;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.tools.Utils.ResUtils;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 评论删除类
 */
public final class CommentDeleteModel implements CommentCallbacks.CommentReportCallback {

    /**
     * Receives every outcome of the request; set once in the constructor.
     */
    private CommentCallbacks.CommentDeleteListener view;
    /**
     * Passed unchanged to the request helper with each call.
     */
    private LifecycleTransformer lifecycle;

    public CommentDeleteModel(CommentCallbacks.CommentDeleteListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCommentReported(String ref, String commentId) {
        // The same service method name appears both in this URL and in the "method" parameter
        // below, so the two must be changed together.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.goods.deleteComment");

        Map<String, String> configParams = HttpRequestHelper.buildUserParams();
        JsonObject extraFields = new JsonObject();
        extraFields.addProperty("commentId", commentId);

        configParams.put("method", "bubugao.mobile.global.member.goods.deleteComment");
        // params carries JSON text, for example {"commentId":"42"}, as a plain string value rather
        // than a nested object.
        configParams.put("params", extraFields.toString());

        HttpRequestHelper.create().requestLegacy(1, url, CommentDeleteBean.class, null, configParams, new Callbacks.ResponseListener<CommentDeleteBean>() {
            @Override
            public void onResponse(CommentDeleteBean bean) {
                // success is tested before tokenMiss, so a reply carrying both flags is treated as
                // a success.
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    view.onCommentDeleted(bean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onCommentDeleteFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // The exception's message is dropped here, and the user sees the net_error string
                // resource instead.
                view.onCommentDeleteFailed(ResUtils.getString(R.string.net_error));
            }
        }, lifecycle);
    }
}
