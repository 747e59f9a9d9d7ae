/*
 * Sends a comment reply through ReplyCommentBusiness and reports the ReplyCommentsBean or the
 * error message to a ReplyCommentsListener. No state is kept between calls.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.business.product.ReplyCommentBusiness;
import com.rendanix.global.manager.listener.ReplyCommentsListener;
import com.rendanix.global.manager.model.IReplyCommentsModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * des:回复评论接口
 */
public class ReplyCommentsModelImpl implements IReplyCommentsModel {
    private static final String TAG = ReplyCommentsModelImpl.class.getSimpleName();

    @Override
    public void replyCommentsModel(String params, final ReplyCommentsListener listener) {
        // params is passed through unchanged, and any parsed response counts as success here
        // without its content being checked.
        ReplyCommentBusiness.replyComments(params, new Response.Listener<ReplyCommentsBean>() {
            @Override
            public void onResponse(ReplyCommentsBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The error is logged before onFailure is called. The message may be null, so the
                // listener must handle that.
                listener.onFailure(error.getMessage());
            }
        });
    }
}
