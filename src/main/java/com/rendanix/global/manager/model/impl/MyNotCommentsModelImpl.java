/*
 * Fetches the user's items still awaiting a comment through MyNotCommentsBusiness. The
 * MyNotCommentBean goes to onSuccess; otherwise the error is logged and its message goes to
 * onFailure.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;
import com.rendanix.global.manager.business.usercenter.MyNotCommentsBusiness;
import com.rendanix.global.manager.listener.MyNotCommentsListener;
import com.rendanix.global.manager.model.IMyNotCommentsModel;
import com.rendanix.tools.Utils.LogUtils;

public class MyNotCommentsModelImpl implements IMyNotCommentsModel {
    private static final String TAG = MyNotCommentsModelImpl.class.getSimpleName();

    @Override
    public void getCommentsModel(final String url, final MyNotCommentsListener listener) {

        MyNotCommentsBusiness.getMyComments(url, new Response.Listener<MyNotCommentBean>() {
            @Override
            public void onResponse(MyNotCommentBean response) {
                // The response bean is forwarded as received, with no check of its contents.
                listener.onSuccess(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The message can be null when the error carries no detail text.
                listener.onFailure(error.getMessage());
            }
        });
    }

}
