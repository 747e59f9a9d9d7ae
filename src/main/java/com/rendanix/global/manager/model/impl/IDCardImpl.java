/*
 * Fetches and deletes ID-card entries through IDCardBusiness and reports both outcomes to one
 * IDCardlistener. Errors are logged before their message is passed on.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;
import com.rendanix.global.manager.business.usercenter.IDCardBusiness;
import com.rendanix.global.manager.listener.IDCardlistener;
import com.rendanix.global.manager.model.IIDCardModel;
import com.rendanix.tools.Utils.LogUtils;

public class IDCardImpl implements IIDCardModel {

    @Override
    public void getIDCardModel(String url, final IDCardlistener listener) {
        IDCardBusiness.GetIDCardList(url, new Response.Listener<IDCardListBean>() {
            @Override
            public void onResponse(IDCardListBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // getMessage can be null when the Volley error carries no detail text.
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void delIDCardModel(String url, final IDCardlistener listener) {
        // The delete call is also answered with an IDCardListBean and goes to the same onSuccess
        // as the fetch, so the callback alone does not show which request answered.
        IDCardBusiness.DelIDCard(url, new Response.Listener<IDCardListBean>() {
            @Override
            public void onResponse(IDCardListBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The failure handling is identical to the fetch, with a logged error and a
                // possibly null message.
                listener.onFailure(error.getMessage());
            }
        });
    }
}
