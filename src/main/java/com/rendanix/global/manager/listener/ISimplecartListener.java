/*
 * Success delivers a SimplenessCart, while the cart failure and the timeout failure each pass a
 * code string.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.cart.SimplenessCart;

public interface ISimplecartListener extends BaseListener {
    void onSimplecartSuccess(SimplenessCart cart);

    void onCartFail(String code);

    void onTimeoutFail(String code);
}
