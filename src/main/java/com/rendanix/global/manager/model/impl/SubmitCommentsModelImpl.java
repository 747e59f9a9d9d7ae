/*
 * Wraps two comment requests from NewCommentBusiness, a single submit and a list fetch, and
 * forwards each result to the caller's SubmitCommentsListener without inspecting it. Each request
 * reports through its own callback pair on the same listener type, so one listener can serve both
 * calls. Transport errors are logged before they are reported.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.MoreSubmitCommentsBean;
import com.rendanix.global.manager.bean.SubmitCommentsBean;
import com.rendanix.global.manager.business.product.NewCommentBusiness;
import com.rendanix.global.manager.listener.SubmitCommentsListener;
import com.rendanix.global.manager.model.ISubmitCommentsModel;
import com.rendanix.tools.Utils.LogUtils;

public class SubmitCommentsModelImpl implements ISubmitCommentsModel {

    private static final String TAG = SubmitCommentsModelImpl.class.getSimpleName();

    @Override
    public void submitCommentsModel(String params, final SubmitCommentsListener listener) {

        NewCommentBusiness.submitComments(params, new Response.Listener<SubmitCommentsBean>() {
            @Override
            public void onResponse(SubmitCommentsBean response) {

                // The bean is passed on unchecked, so any status checking is left to the listener.
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // getMessage() of a VolleyError can be null, so onFailure may receive null here
                // and in onMoreFailure below.
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void submitCommentsListModel(String params, final SubmitCommentsListener listener) {
        NewCommentBusiness.submitCommentsList(params, new Response.Listener<MoreSubmitCommentsBean>() {
            @Override
            public void onResponse(MoreSubmitCommentsBean response) {

                // List results go to onMoreSuccess rather than onSuccess, which keeps them apart
                // from a single submit on a shared listener.
                listener.onMoreSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onMoreFailure(error.getMessage());
            }
        });
    }

}
