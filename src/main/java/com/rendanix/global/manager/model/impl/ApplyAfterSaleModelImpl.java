/*
 * Loads return product data for an order and saves an after-sale application through
 * ApplyAfterSaleBusiness. Each outcome goes to its own success/failure pair on
 * IApplyAfterSaleListener. The params string passes through untouched. Errors are not logged; the
 * listener gets only the VolleyError's message, which can be null.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.usercenter.order.OrderReturnProductBean;
import com.rendanix.global.manager.bean.usercenter.order.ReturnApplySaveBean;
import com.rendanix.global.manager.business.order.ApplyAfterSaleBusiness;
import com.rendanix.global.manager.listener.IApplyAfterSaleListener;
import com.rendanix.global.manager.model.IApplyAfterSaleModel;

public class ApplyAfterSaleModelImpl implements IApplyAfterSaleModel {


    @Override
    public void returnProduct(String params, final IApplyAfterSaleListener listener) {
        ApplyAfterSaleBusiness.returnProduct(params, new Response.Listener<OrderReturnProductBean>() {
            @Override
            public void onResponse(OrderReturnProductBean response) {
                listener.onGetProductSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onGetProductFailure(error.getMessage());
            }
        });
    }

    @Override
    public void applysave(String params, final IApplyAfterSaleListener listener) {
        ApplyAfterSaleBusiness.applysave(params, new Response.Listener<ReturnApplySaveBean>() {
            @Override
            public void onResponse(ReturnApplySaveBean response) {
                listener.onApplySaveSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the message is passed on; the VolleyError itself and any network response
                // data are dropped.
                listener.onApplySaveFailure(error.getMessage());

            }
        });
    }
}
