/*
 * Wraps the goods-list and facet requests of GoodsListBusiness behind IGoodsListModel and relays
 * their results to one GoodsListListener. The two kinds of result have separate success callbacks,
 * onSuccess and onFacetSuccess. Both requests report errors through the same onFailure, so a
 * listener serving both gets failures from either through that single method.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.manager.business.goodslist.GoodsListBusiness;
import com.rendanix.global.manager.listener.GoodsListListener;
import com.rendanix.global.manager.model.IGoodsListModel;
import com.rendanix.tools.Utils.LogUtils;

public class GoodsListModelImpl implements IGoodsListModel {
    @Override
    public void getGoodsListModel(String url, final GoodsListListener listener) {
        GoodsListBusiness.getGoodsList(url, new Response.Listener<GoodsListBean>() {
            @Override
            public void onResponse(GoodsListBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The failure text is the error's toString, so it carries the class name and stays
                // non-null when the message is missing.
                listener.onFailure(error.toString());
            }
        });
    }

    @Override
    public void getGoodsListFacetModel(String url, final GoodsListListener listener) {
        GoodsListBusiness.getGoodsListFacet(url, new Response.Listener<GoodsListFacetBean>() {
            @Override
            public void onResponse(GoodsListFacetBean response) {
                // Facet data arrives here rather than at onSuccess, so the listener must implement
                // both methods to receive both kinds of result.
                listener.onFacetSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The failure path and text format match the list request, so onFailure alone does
                // not show which request failed.
                listener.onFailure(error.toString());
            }
        });
    }
}
