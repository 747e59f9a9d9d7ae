/*
 * Loads mother-and-baby page data and further product pages through MbabyBusiness, reporting both
 * to one IMbabyListener. The first load yields a MbabyBean and the more-products load yields a
 * MbabyBean.MbabyProductBean, and both are handed to the listener's onSucess. Errors are not
 * logged.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.motherandbaby.MbabyBean;
import com.rendanix.global.manager.business.homepage.MbabyBusiness;
import com.rendanix.global.manager.listener.IMbabyListener;
import com.rendanix.global.manager.model.IMbabyModel;

public class MbabyModelImpl implements IMbabyModel {
    @Override
    public void getMbabyData(String mbabyUrl, final IMbabyListener listener) {
        MbabyBusiness.loadMbabyData(mbabyUrl, new Response.Listener<MbabyBean>() {
            @Override
            public void onResponse(MbabyBean response) {
                listener.onSucess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a missing message into the text "null", so onFailure never
                // receives a null reference.
                String errorMsg = String.valueOf(error.getMessage());
                listener.onFailure(errorMsg);
            }
        });
    }

    @Override
    public void loadMoreProductData(String url, final IMbabyListener listener) {
        // The result type here is the nested product bean rather than the page bean, so paging
        // results reach onSucess with a different type from the first load.
        MbabyBusiness.loadMoreProductData(url, new Response.Listener<MbabyBean.MbabyProductBean>() {
            @Override
            public void onResponse(MbabyBean.MbabyProductBean response) {
                listener.onSucess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure text is built the same way as for the first load, so a message-less
                // error again reads "null".
                String errorMsg = String.valueOf(error.getMessage());
                listener.onFailure(errorMsg);
            }
        });
    }

}
