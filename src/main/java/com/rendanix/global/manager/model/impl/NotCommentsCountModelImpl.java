/*
 * Requests the count of items still awaiting a comment through NotCommentsCountBusiness. The
 * NotCommentCountBean goes to onSuccess; otherwise the Volley error is logged and its message goes
 * to onFailure.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;
import com.rendanix.global.manager.business.usercenter.NotCommentsCountBusiness;
import com.rendanix.global.manager.listener.NotCommentsCountListener;
import com.rendanix.global.manager.model.INotCommentsCountModel;
import com.rendanix.tools.Utils.LogUtils;

public class NotCommentsCountModelImpl implements INotCommentsCountModel {
    private static final String TAG = NotCommentsCountModelImpl.class.getSimpleName();

    @Override
    public void getNotCommentsCountModel(String url, final NotCommentsCountListener listener) {

        NotCommentsCountBusiness.getNotCommentsCount(url, new Response.Listener<NotCommentCountBean>() {
            @Override
            public void onResponse(NotCommentCountBean response) {
                // The count bean is delivered as parsed, with no default or range check applied
                // here.
                listener.onSuccess(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The message may be null when the error has none, and no count value is passed on
                // failure.
                listener.onFailure(error.getMessage());
            }
        });
    }

}
