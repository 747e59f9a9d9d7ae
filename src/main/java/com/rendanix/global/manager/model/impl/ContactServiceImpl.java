/*
 * Requests a customer-service token for the given user id and name through ContactServiceBusiness.
 * The ContactServiceBean goes to onGetSuccess, or the logged error's message goes to onFailure.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.ContactServiceBean;
import com.rendanix.global.manager.business.ContactServiceBusiness;
import com.rendanix.global.manager.listener.IContactServiceListener;
import com.rendanix.global.manager.model.IContactServiceModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * Description:客服对接
 */
public class ContactServiceImpl implements IContactServiceModel {
    @Override
    public void getToken(String userId, String userName, final IContactServiceListener listener) {
        ContactServiceBusiness.getToken(userId, userName, new Response.Listener<ContactServiceBean>() {
            @Override
            public void onResponse(ContactServiceBean response) {
                // The bean is passed on unread, so the listener must take the token from it.
                listener.onGetSuccess(response);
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
