/*
 * Fetches more comments for the given URL through MoreCommentsBusiness. The parsed MoreCommentBean
 * goes to onSuccess; on error, the error is logged and its message goes to onFailure.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.comments.MoreCommentBean;
import com.rendanix.global.manager.business.usercenter.MoreCommentsBusiness;
import com.rendanix.global.manager.listener.MoreCommentsListener;
import com.rendanix.global.manager.model.IMoreCommentsModel;
import com.rendanix.tools.Utils.LogUtils;

public class MoreCommentsModelImpl implements IMoreCommentsModel {
    private static final String TAG = MoreCommentsModelImpl.class.getSimpleName();

    @Override
    public void getCommentsModel(String url, final MoreCommentsListener listener) {
        MoreCommentsBusiness.getMyComments(url, new Response.Listener<MoreCommentBean>() {
            @Override
            public void onResponse(MoreCommentBean response) {
                // The bean is passed through as parsed, and paging or merging with earlier results
                // is left to the listener.
                listener.onSuccess(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // getMessage may be null when the Volley error has no detail text, so the listener
                // must accept a null message.
                listener.onFailure(error.getMessage());
            }
        });
    }

}
