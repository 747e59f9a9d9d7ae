/*
 * Declares one success callback that carries a SimplenessCart and two separate message-string
 * failures, one general and one for timeouts.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.cart.SimplenessCart;

/**
 * 简洁版购物车
 */

public interface ISimplenessCartView extends IBaseView {
    void onSimplecartSuccess(SimplenessCart data);

    void onCartFail(String msg);

    void onTimeoutFail(String msg);
}
