/*
 * Wraps CartBusiness for four cart operations: adding a product, sending a full cart request,
 * fetching the SimplenessCart data and buying at once. add2Cart forwards replies untouched.
 * postCart and getSimplecartCart first run the reply through ResponseCodeHandler, and buyNow
 * checks the msg field; each then picks a success or failure callback. Transport errors are logged
 * and reported through onAdd2CartFail or, for the other three, onTimeoutFail. This keeps a failed
 * request apart from a server reply that was refused (onCartFail, onBuyNowFail).
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.Cart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.business.cart.CartBusiness;
import com.rendanix.global.manager.listener.ICartListener;
import com.rendanix.global.manager.listener.ISimplecartListener;
import com.rendanix.global.manager.model.ICartModel;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

/**
 * Description:购物车数据用的这个Model
 */
public class CartModelImpl implements ICartModel {
    @Override
    public void add2Cart(String productId, int count, final ICartListener listener) {
        // No response check happens here; any parsed SimplenessCart reaches onAdd2CartSuccess, so
        // the listener must inspect its contents itself.
        CartBusiness.add2Cart(productId, count, new Response.Listener<SimplenessCart>() {
            @Override
            public void onResponse(SimplenessCart response) {
                listener.onAdd2CartSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onAdd2CartFail(error.getMessage());
            }
        });
    }

    @Override
    public void postCart(JsonObject js, String method, final ICartListener listener) {
        // js and method go to onFullCartRequest unchanged; the method string selects the cart
        // operation inside the business layer.
        CartBusiness.onFullCartRequest(js, method, new Response.Listener<Cart>() {
            @Override
            public void onResponse(Cart cart) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(cart);
                // A reply that the handler flags as tokenMiss is still passed to onCartSuccess.
                // Only a reply with neither tokenMiss nor success goes to onCartFail with the
                // server's msg.
                if (resp.tokenMiss) {
                    listener.onCartSuccess(cart);
                } else if (ResponseCodeHandler.handleResponse(cart).success) {
                    listener.onCartSuccess(cart);
                } else {
                    listener.onCartFail(cart.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onTimeoutFail(error.getMessage());
            }
        });
    }


    @Override
    public void getSimplecartCart(final ISimplecartListener listener) {
        CartBusiness.getSimplecartProductData(new Response.Listener<SimplenessCart>() {
            @Override
            public void onResponse(SimplenessCart cart) {
                // There is no tokenMiss branch here, so any reply whose success flag is false goes
                // to onCartFail with cart.msg.
                if (ResponseCodeHandler.handleResponse(cart).success) {
                    listener.onSimplecartSuccess(cart);
                } else {
                    listener.onCartFail(cart.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onTimeoutFail(error.getMessage());
            }
        });
    }

    @Override
    public void buyNow(JsonObject js, String method, final ICartListener listener) {
        CartBusiness.onFullCartRequest2(js, method, new Response.Listener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean bean) {
                // Success depends only on msg being exactly "OK". For example, "ok" or a null msg
                // both go to onBuyNowFail. Calling equals on the constant keeps a null msg from
                // throwing.
                if ("OK".equals(bean.msg)) {
                    listener.onBuyNowSuccess(bean);
                } else {
                    listener.onBuyNowFail(bean.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onTimeoutFail(error.getMessage());
            }
        });
    }
}
