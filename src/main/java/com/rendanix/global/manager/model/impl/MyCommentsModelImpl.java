/*
 * Loads two kinds of the user's comments through MyCommentsBusiness, a plain list and a dynamic
 * list, both parsed as MyCommentsBean. Both requests report to the same onSuccess and onFailure of
 * a MyCommentsListener. A listener used for both therefore cannot tell from the callback which
 * request answered.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.manager.business.usercenter.MyCommentsBusiness;
import com.rendanix.global.manager.listener.MyCommentsListener;
import com.rendanix.global.manager.model.IMyCommentsModel;
import com.rendanix.tools.Utils.LogUtils;

public class MyCommentsModelImpl implements IMyCommentsModel {
    private static final String TAG = MyCommentsModelImpl.class.getSimpleName();

    @Override
    public void getCommentsModel(String url, final MyCommentsListener listener) {
        MyCommentsBusiness.getMyComments(url, new Response.Listener<MyCommentsBean>() {
            @Override
            public void onResponse(MyCommentsBean response) {
                // Result of the plain comment list, passed through unchanged.
                listener.onSuccess(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void getDynamicCommentsModel(String url, final MyCommentsListener listener) {
        // Same bean type and same callbacks as the plain list; only the business call differs.
        MyCommentsBusiness.getMyDynamicComments(url, new Response.Listener<MyCommentsBean>() {
            @Override
            public void onResponse(MyCommentsBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The failure path matches the plain list: the error is logged first, then the
                // possibly null message is passed on.
                listener.onFailure(error.getMessage());
            }
        });
    }

}
