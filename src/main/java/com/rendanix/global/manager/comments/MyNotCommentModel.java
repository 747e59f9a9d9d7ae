/*
 * Requests the products still waiting for a comment, optionally narrowed to one goods id. Both the
 * pending count and the item list go to a NotCommentListener. The page number and size are wrapped
 * in a "query" object and sent as a JSON string through PendingCommentApi. One successful reply
 * drives two listener calls in a fixed order, the count first and then the list.
 */
package com.rendanix.global.manager.comments;

import com.rendanix.global.manager.api2.PendingCommentApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.tools.Utils.StringUtils;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 我的待评论列表请求类
 */
public final class MyNotCommentModel implements CommentCallbacks.CommentStatusCallback {

    /**
     * Set once in the constructor; receives the count, the list or a failure.
     */
    private CommentCallbacks.NotCommentListener view;
    private LifecycleTransformer lifecycle;

    public MyNotCommentModel(CommentCallbacks.NotCommentListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onCommentStatusChanged(final int pageCount, int goodForm, String msgKey) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageNumber", pageCount);
        jsonObject.addProperty("size", goodForm);

        // goodsId is added only when msgKey is non-empty according to StringUtils.isEmpty, so null
        // and "" both request the unfiltered list.
        if (!StringUtils.isEmpty(msgKey)) {
            jsonObject.addProperty("goodsId", msgKey);
        }

        JsonObject paramsJson = new JsonObject();
        paramsJson.add("query", jsonObject);

        PendingCommentApi.getGoodsForComment(lifecycle, paramsJson.toString(), new Callbacks.ResponseListener<MyNotCommentBean>() {
            @Override
            public void onResponse(MyNotCommentBean bean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    // The count and the list are delivered only together; when data is missing
                    // neither callback runs.
                    if (bean != null && bean.data != null) {
                        //当查询的是未评论总数的时候
                        view.onNotCommentDeleted(bean.data.count);
                        //当查询未评论商品列表的时候也处理列表数据
                        view.onNotCommentLoaded(bean.data.data);
                    } else {
                        view.onNotCommentFailed(bean.msg);
                    }
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Server-side failures pass on the message that ResponseCodeHandler extracted.
                    view.onNotCommentFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // Transport failures pass on the exception's message.
                view.onNotCommentFailed(networkException.getMessage());
            }
        });
    }
}
