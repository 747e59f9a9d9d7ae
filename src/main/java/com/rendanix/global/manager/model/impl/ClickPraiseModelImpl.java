/*
 * Adds or removes a praise through ClickPraiseBusiness. Both directions deliver a
 * CommentsPraiseBean to the same onSuccess and the error message to the same onFailure of
 * ClickPraiseListener. A listener used for both calls must therefore track which one it made.
 * Errors are logged before the listener is told.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.CommentsPraiseBean;
import com.rendanix.global.manager.business.product.ClickPraiseBusiness;
import com.rendanix.global.manager.listener.ClickPraiseListener;
import com.rendanix.global.manager.model.IClickPraiseModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * Description:点赞
 */
public class ClickPraiseModelImpl implements IClickPraiseModel {

    private static final String TAG = ClickPraiseModelImpl.class.getSimpleName();

    @Override
    public void clickPraiseModel(String params, final ClickPraiseListener listener) {
        // params is forwarded unchanged; the reply bean is not inspected here.
        ClickPraiseBusiness.clickPraise(params, new Response.Listener<CommentsPraiseBean>() {
            @Override
            public void onResponse(CommentsPraiseBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.logException(e);
                listener.onFailure(e.getMessage());
            }
        });
    }

    @Override
    public void cancelClickPraiseModel(String params, final ClickPraiseListener listener) {
        ClickPraiseBusiness.cancelClickPraise(params, new Response.Listener<CommentsPraiseBean>() {
            @Override
            public void onResponse(CommentsPraiseBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // The same log-then-notify order as the praise call, so both directions report
                // failures identically.
                LogUtils.logException(e);
                listener.onFailure(e.getMessage());
            }
        });
    }
}
