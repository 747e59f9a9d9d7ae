/*
 * Adds and updates addresses, updates certification and looks up an ID card by name. Each method
 * passes the caller's params string to the matching AddressBusiness call and turns its Volley
 * callbacks into listener calls. Add, update and certification all answer with an
 * AddOrUpdateAddressBean on AddressAddOrUpdateListener.onSuccess. If one listener serves several
 * of these calls, the callback alone does not say which request finished. Every failure is logged
 * through LogUtils first and then passed on as the VolleyError's message, which can be null.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.addresslist.AddOrUpdateAddressBean;
import com.rendanix.global.manager.bean.addresslist.GetIdCardBean;
import com.rendanix.global.manager.business.usercenter.AddressBusiness;
import com.rendanix.global.manager.listener.AddressAddOrUpdateListener;
import com.rendanix.global.manager.listener.GetIdCardListener;
import com.rendanix.global.manager.model.IAddressAddOrUpdateModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * Description:增加、更新地址
 */
public class AddressAddOrUpdateImpl implements IAddressAddOrUpdateModel {
    @Override
    public void addAddressModel(String params, final AddressAddOrUpdateListener listener) {
        AddressBusiness.addAddressMethod(params, new Response.Listener<AddOrUpdateAddressBean>() {
            @Override
            public void onResponse(AddOrUpdateAddressBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logging comes before the listener call, so the error is recorded even if the
                // listener throws.
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void updateAddressModel(String params, final AddressAddOrUpdateListener listener) {
        AddressBusiness.updateAddress(params, new Response.Listener<AddOrUpdateAddressBean>() {
            @Override
            public void onResponse(AddOrUpdateAddressBean response) {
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
    public void getIdCardByName(String params, final GetIdCardListener listener) {
        AddressBusiness.getIdCardByName(params, new Response.Listener<GetIdCardBean>() {
            @Override
            public void onResponse(GetIdCardBean response) {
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
    public void updateCertificationModel(String params, final AddressAddOrUpdateListener listener) {
        AddressBusiness.updateCertification(params, new Response.Listener<AddOrUpdateAddressBean>() {
            @Override
            public void onResponse(AddOrUpdateAddressBean response) {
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
}
