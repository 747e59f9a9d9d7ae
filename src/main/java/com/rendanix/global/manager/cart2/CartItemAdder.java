/*
 * Adds products to the cart in three ways that differ only in which CartApi call they make and
 * what they pass. These are a single add with a channel, a batch add by ids, and a single add with
 * two spec values. Each method attaches its own listener that classifies the SimplenessCart reply
 * as success, missing token or failure, and every outcome goes to the same CartSimpleListener. On
 * success the view receives the cart together with the quantity the caller asked for, not a value
 * read from the reply.
 */
package com.rendanix.global.manager.cart2;

import com.rendanix.global.manager.cart.CartApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class CartItemAdder implements CartCallbacks.CartAddCallbacks {

    private CartCallbacks.CartSimpleListener view;
    private LifecycleTransformer lifecycle;

    public CartItemAdder(CartCallbacks.CartSimpleListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void addToCartWithDetail(final String id, final int quantity, String isMainProduct, String channelType) {
        CartApi.addToCart(this.lifecycle, id, quantity, isMainProduct, "", "", channelType, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleCartResponse((SimplenessCart) response);
            }

            public void handleCartResponse(SimplenessCart cart) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(cart);
                // Success outranks tokenMiss because it is checked first.
                if (bean.success) {
                    CartItemAdder.this.view.showSimpleCartCount(cart, quantity);
                } else if (bean.tokenMiss) {
                    CartItemAdder.this.view.onLoginRequired();
                } else {
                    CartItemAdder.this.view.showSimpleCartError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                CartItemAdder.this.view.showSimpleCartError(error.getMessage());
            }
        });
    }

    @Override
    public void addToCart(String productId, final int quantity, String isMainProduct) {
        CartApi.addBatchToCartByIds(this.lifecycle, productId, isMainProduct, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleCartResponse((SimplenessCart) response);
            }

            public void handleCartResponse(SimplenessCart cart) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(cart);
                if (bean.success) {
                    CartItemAdder.this.view.showSimpleCartCount(cart, quantity);
                } else if (bean.tokenMiss) {
                    CartItemAdder.this.view.onLoginRequired();
                } else {
                    CartItemAdder.this.view.showSimpleCartError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                CartItemAdder.this.view.showSimpleCartError(error.getMessage());
            }
        });
    }

    /**
     * Channel is sent as an empty string and the two specs as given. For example, firstSpec "red"
     * and secondSpec "L" go to addToCart in that order.
     */
    public void addCartItemWithSpecs(String productId, final int quantity, String isMainProduct, String firstSpec, String secondSpec) {
        CartApi.addToCart(this.lifecycle, productId, quantity, isMainProduct, firstSpec, secondSpec, "", new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleCartResponse((SimplenessCart) response);
            }

            public void handleCartResponse(SimplenessCart cart) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(cart);
                if (bean.success) {
                    CartItemAdder.this.view.showSimpleCartCount(cart, quantity);
                } else if (bean.tokenMiss) {
                    CartItemAdder.this.view.onLoginRequired();
                } else {
                    CartItemAdder.this.view.showSimpleCartError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures land on showSimpleCartError, the same method used for a
                // rejected reply.
                CartItemAdder.this.view.showSimpleCartError(error.getMessage());
            }
        });
    }
}
