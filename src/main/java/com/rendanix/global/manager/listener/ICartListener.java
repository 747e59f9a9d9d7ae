/*
 * Cart callbacks: the success methods deliver a Cart, a ResponseBean or a SimplenessCart. Each of
 * the four failure methods, including onTimeoutFail, receives a code string rather than a bean.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.Cart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;

public interface ICartListener extends BaseListener {
    void onCartSuccess(Cart cart);

    void onBuyNowSuccess(ResponseBean bean);

    void onAdd2CartSuccess(SimplenessCart cart);

    void onCartFail(String code);

    void onTimeoutFail(String code);

    void onAdd2CartFail(String code);

    void onBuyNowFail(String code);
}
