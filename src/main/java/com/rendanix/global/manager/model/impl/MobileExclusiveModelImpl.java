/*
 * Searches mobile-exclusive goods through MobileExclusiveBusiness and reports the parsed
 * MobileExclusiveGoodsListBean, or the logged error's message, to a MobileExclusiveListener.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.goodslist.MobileExclusiveGoodsListBean;
import com.rendanix.global.manager.business.product.MobileExclusiveBusiness;
import com.rendanix.global.manager.listener.MobileExclusiveListener;
import com.rendanix.global.manager.model.IMobileExclusiveModel;
import com.rendanix.tools.Utils.LogUtils;

public class MobileExclusiveModelImpl implements IMobileExclusiveModel {
    @Override
    public void MobileExclusiveModel(String url, final MobileExclusiveListener listener) {
        MobileExclusiveBusiness.SearchMobileExclusive(url, new Response.Listener<MobileExclusiveGoodsListBean>() {
            @Override
            public void onResponse(MobileExclusiveGoodsListBean response) {
                // The response is forwarded unchanged; an empty result list still counts as
                // success.
                listener.onGetMobileExclusiveSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The error is logged before its message, which may be null, goes to
                // onGetMobileExclusiveFailure.
                listener.onGetMobileExclusiveFailure(error.getMessage());
            }
        });
    }
}
