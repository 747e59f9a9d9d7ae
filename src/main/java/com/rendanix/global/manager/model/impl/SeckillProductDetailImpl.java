/*
 * Serves the seckill product detail screen with three requests to SeckillProductDetailBusiness,
 * all reporting to one ISeckillProductDetailListener: the seckill detail, the product description,
 * and placing a seckill order. Each request has its own pair of success and failure callbacks, and
 * each error is logged before the listener is told. No state is kept here, so any order between
 * loading the detail and placing an order is left to the caller.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.product.AddSeckillOrderBean;
import com.rendanix.global.manager.bean.product.SeckillProductDetailBean;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.manager.business.product.SeckillProductDetailBusiness;
import com.rendanix.global.manager.listener.ISeckillProductDetailListener;
import com.rendanix.global.manager.model.ISeckillProductDetailMode;
import com.rendanix.tools.Utils.LogUtils;

/**
 * 描述：秒杀商品详情界面Model接口实现
 */
public class SeckillProductDetailImpl implements ISeckillProductDetailMode {

    @Override
    public void getSeckillProductDetail(String product_id, String activity_id, final ISeckillProductDetailListener listener) {
        // The detail is identified by both a product id and an activity id, and both are passed
        // through without checks.
        SeckillProductDetailBusiness.loadSeckillProductDetail(product_id, activity_id, new Response.Listener<SeckillProductDetailBean>() {
            @Override
            public void onResponse(SeckillProductDetailBean response) {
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
    public void getSeckillProductDescGetDetail(String products_id, final ISeckillProductDetailListener listener) {
        // The description answers with the same ProductDetailDesc type that ProductDetailImpl uses
        // for regular products.
        SeckillProductDetailBusiness.loadSeckillProductDetailDescGet(products_id, new Response.Listener<ProductDetailDesc>() {
            @Override
            public void onResponse(ProductDetailDesc response) {
                listener.onDescGetSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onDescGetFailure(error.getMessage());
            }
        });
    }

    @Override
    public void addSeckillOrderDetail(String product_id, String activity_id, String address_id, final ISeckillProductDetailListener listener) {
        // Placing an order takes the product, the activity and an address id. The
        // AddSeckillOrderBean is sent on without any check of its content, so whether the order
        // was accepted must be read inside onaddOrderSuccess.
        SeckillProductDetailBusiness.addSeckillOrder(product_id, activity_id, address_id, new Response.Listener<AddSeckillOrderBean>() {
            @Override
            public void onResponse(AddSeckillOrderBean response) {
                listener.onaddOrderSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // An order failure carries only the error message, which may be null, and none of
                // the ids that were sent.
                listener.onaddOrderFailure(error.getMessage());
            }
        });

    }
}
