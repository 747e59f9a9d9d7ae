/*
 * Lists after-sale applications and cancels one through AfterSaleApplyListBusiness. Each result
 * goes to its own callback pair on IApplyListAfterSaleListener, so list and cancel outcomes never
 * share a handler. Errors are not logged and pass on only their message, which may be null.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyCancelBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyListBean;
import com.rendanix.global.manager.business.order.AfterSaleApplyListBusiness;
import com.rendanix.global.manager.listener.IApplyListAfterSaleListener;
import com.rendanix.global.manager.model.IApplyListAfterSaleModel;

/**
 * Description:售后列表
 */
public class ApplyListAfterSaleModelImpl implements IApplyListAfterSaleModel {
    @Override
    public void getAfterSaleApplyList(String params, final IApplyListAfterSaleListener listener) {
        AfterSaleApplyListBusiness.getAfterSaleApplyList(params, new Response.Listener<AfterSaleApplyListBean>() {
            @Override
            public void onResponse(AfterSaleApplyListBean response) {
                listener.onGetApplyListSuccess(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onGetApplyListFailure(error.getMessage());

            }
        });
    }

    @Override
    public void cancelAfterSaleApply(String params, final IApplyListAfterSaleListener listener) {
        AfterSaleApplyListBusiness.cancelAfterSaleApply(params, new Response.Listener<AfterSaleApplyCancelBean>() {
            @Override
            public void onResponse(AfterSaleApplyCancelBean response) {
                listener.onApplyCancelSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure message can be null when the VolleyError was built without one.
                listener.onApplyCancelFailure(error.getMessage());
            }
        });
    }
}
