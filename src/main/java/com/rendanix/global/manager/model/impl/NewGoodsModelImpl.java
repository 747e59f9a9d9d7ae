/*
 * Searches new goods through NewGoodsBusiness and passes the NewGoodsListBean, or the logged
 * error's message, to the listener's new-goods callbacks.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.goodslist.NewGoodsListBean;
import com.rendanix.global.manager.business.product.NewGoodsBusiness;
import com.rendanix.global.manager.listener.NewGoodsListener;
import com.rendanix.global.manager.model.INewGoodsModel;
import com.rendanix.tools.Utils.LogUtils;

public class NewGoodsModelImpl implements INewGoodsModel {
    @Override
    public void NewGoodsModel(String url, final NewGoodsListener listener) {
        NewGoodsBusiness.SearchNewGoods(url, new Response.Listener<NewGoodsListBean>() {
            @Override
            public void onResponse(NewGoodsListBean response) {
                // The parsed list is forwarded as is, so an empty result still arrives as a
                // success.
                listener.onGetNewGoodsSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // getMessage may be null here, unlike the toString text used by some other models.
                listener.onGetNewGoodsFailure(error.getMessage());
            }
        });
    }
}
