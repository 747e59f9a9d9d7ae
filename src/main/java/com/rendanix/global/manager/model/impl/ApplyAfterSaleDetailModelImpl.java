/*
 * Fetches an after-sale application's detail, submits its logistics data and loads the return
 * address with express data, all through AfterSaleDetailBusiness. Each method maps the two Volley
 * callbacks to its own success/failure pair on one IApplyAfterSaleDetailListener. A single
 * listener can therefore tell the three results apart by which method is called. Errors are not
 * logged here; only the VolleyError's message, possibly null, reaches the listener.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailAddExpressBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailReturnAddressAndExpressBean;
import com.rendanix.global.manager.business.order.AfterSaleDetailBusiness;
import com.rendanix.global.manager.listener.IApplyAfterSaleDetailListener;
import com.rendanix.global.manager.model.IApplyAfterSaleDetailModel;

/**
 * Description:售后详情
 */
public class ApplyAfterSaleDetailModelImpl implements IApplyAfterSaleDetailModel {

    @Override
    public void getAfterSaleApplyDetail(String params, final IApplyAfterSaleDetailListener listener) {
        AfterSaleDetailBusiness.getAfterSaleApplyDetail(params, new Response.Listener<AfterSaleDetailBean>() {
            @Override
            public void onResponse(AfterSaleDetailBean response) {
                // The bean is forwarded without inspection; any status it carries must be checked
                // by the listener.
                listener.onGetAfterSaleApplyDetailSuccess(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No LogUtils call on this path, so the error is visible only through the message
                // handed to the listener.
                listener.onGetAfterSaleApplyDetailFailure(error.getMessage());

            }
        });
    }

    @Override
    public void addAfterSaleLogistices(String params, final IApplyAfterSaleDetailListener listener) {
        AfterSaleDetailBusiness.AfterSaleLogisticesAdd(params, new Response.Listener<AfterSaleDetailAddExpressBean>() {
            @Override
            public void onResponse(AfterSaleDetailAddExpressBean response) {
                listener.onAfterSaleLogisticesAddSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onAfterSaleLogisticesAddFailure(error.getMessage());
            }
        });
    }

    @Override
    public void loadAfterSaleLogistices(String params, final IApplyAfterSaleDetailListener listener) {
        AfterSaleDetailBusiness.AfterSaleLogisticesLoad(params, new Response.Listener<AfterSaleDetailReturnAddressAndExpressBean>() {
            @Override
            public void onResponse(AfterSaleDetailReturnAddressAndExpressBean response) {
                listener.onAfterSaleLogisticesLoadSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onAfterSaleLogisticesLoadFailure(error.getMessage());
            }
        });
    }
}
