/*
 * Loads the address list, deletes an address and sets the default address through AddressBusiness.
 * Each call forwards the params string unchanged. All three answer with an AddressListBean on the
 * same AddressManagerListener.onSuccess, so a listener shared across these requests cannot tell
 * from the callback which one completed. Errors are logged and then forwarded as the error
 * message, which can be null.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.business.usercenter.AddressBusiness;
import com.rendanix.global.manager.listener.AddressManagerListener;
import com.rendanix.global.manager.model.IAddressListModel;
import com.rendanix.tools.Utils.LogUtils;

public class AddressModelImpl implements IAddressListModel {

    private static final String TAG = LoginModelImpl.class.getSimpleName();

    @Override
    public void addressListModel(String params, final AddressManagerListener listener) {
        AddressBusiness.getAddressList(params, new Response.Listener<AddressListBean>() {
            @Override
            public void onResponse(AddressListBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is logged before the listener is told, so it is recorded even if
                // onFailure throws.
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void deleteAddress(String params, final AddressManagerListener listener) {
        // A delete answers with the same AddressListBean type as the list query and reaches the
        // same onSuccess.
        AddressBusiness.deleteAddress(params, new Response.Listener<AddressListBean>() {
            @Override
            public void onResponse(AddressListBean response) {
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
    public void setAddressDefault(String params, final AddressManagerListener listener) {
        // Setting the default also reports through the shared onSuccess with an AddressListBean,
        // exactly as the list and delete calls do.
        AddressBusiness.setAddressDefault(params, new Response.Listener<AddressListBean>() {
            @Override
            public void onResponse(AddressListBean response) {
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
