/*
 * Serves the product detail screen: the full detail, its description, its favourite state, a spec
 * lookup and a direct add, each sent to ProductDetailBusiness. All five requests report to one
 * IProductDetailListener. Most have a matching pair of callbacks, but the spec lookup sends its
 * failures to the same onFailure as the full detail request. No state is kept, so the requests may
 * run in any order; the listener must work out which request failed through onFailure.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.ProductDetail;
import com.rendanix.global.manager.bean.product.goods.FavoriteProduct;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.manager.business.product.ProductDetailBusiness;
import com.rendanix.global.manager.listener.IProductDetailListener;
import com.rendanix.global.manager.model.IProductDetailMode;
import com.rendanix.tools.Utils.LogUtils;

/**
 * Desc: 商品详情界面Model接口实现
 */
public class ProductDetailImpl implements IProductDetailMode {


    @Override
    public void getProductDetail(String productID,String goodsId,String bn,String barCode,final IProductDetailListener listener) {
        // The four identifiers are passed through exactly as given. This method neither checks nor
        // combines them, so any that may be null or empty are left to the business layer.
        ProductDetailBusiness.loadProductDetail(productID,goodsId,bn,barCode, new Response.Listener<ProductDetail>() {
            @Override
            public void onResponse(ProductDetail response) {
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
    public void getProductDetailDescget(String productID,final IProductDetailListener listener) {
        // The description has its own success and failure callbacks, so its outcome never mixes
        // with the main detail result.
        ProductDetailBusiness.loadProductDetailDescget(productID, new Response.Listener<ProductDetailDesc>() {
            @Override
            public void onResponse(ProductDetailDesc response) {
                listener.onLoadProductDescGetSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onLoadProductDescGetFailure(error.getMessage());
            }
        });
    }

    @Override
    public void getProductDetailFavget(String products_id,final IProductDetailListener listener) {
        // The favourite state likewise reports through its own pair of callbacks.
        ProductDetailBusiness.loadProductDetailFavget(products_id,new Response.Listener<FavoriteProduct>() {
            @Override
            public void onResponse(FavoriteProduct response) {
                listener.onLoadProductFavGetSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onLoadProductFavGetFailure(error.getMessage());
            }
        });
    }

    @Override
    public void getProductSpec(String goodsId, String specQueryStr,final IProductDetailListener listener) {
        // A spec lookup takes the goods id and a query string and answers with a
        // GlobalSimpleGoodsDetail through onLoadSpecSuccess.
        ProductDetailBusiness.loadProductSpec(goodsId,specQueryStr, new Response.Listener<GlobalSimpleGoodsDetail>() {
            @Override
            public void onResponse(GlobalSimpleGoodsDetail response) {
                listener.onLoadSpecSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // Spec failures reach the shared onFailure rather than a spec-only callback, so
                // the listener sees them just as it sees a failed getProductDetail.
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void addDirectProduct(String num_iid, String sku_id,final IProductDetailListener listener) {
        // The add answers with a generic ResponseBean. Its code is not checked here, so whether
        // the add succeeded must be read from the bean inside addDirectProductSuccess.
        ProductDetailBusiness.addDirectProduct(num_iid,sku_id,new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                listener.addDirectProductSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.addDirectProductFailure(error.getMessage());
            }
        });
    }
}
