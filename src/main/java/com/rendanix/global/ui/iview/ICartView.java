/*
 * Cart callbacks for loading the cart, adding to it and buying now, each with a success bean and a
 * failure message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.Cart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;

public interface ICartView extends IBaseView {
    void onCartSuccess(Cart bean);

    void onCartFail(String errorMsg);

    /**
     * A timeout gets its own callback, separate from onCartFail, and is still given only a
     * message.
     */
    void onTimeoutFail(String errorMsg);

    void onAdd2CartSuccess(SimplenessCart bean);

    void onAdd2CartFail(String errorMsg);

    void onBuyNowSuccess(ResponseBean bean);

    void onBuyNowFail(String errorMsg);
}
