/*
 * Mobile-exclusive goods callbacks: the result bean or a failure message, plus add-to-cart with
 * stock ids and quantity, and buy-now by stockAndPriceId.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.goodslist.MobileExclusiveGoodsListBean;

public interface IMobileExclusiveView extends IBaseView {
    void getMobileExclusiveSuccess(MobileExclusiveGoodsListBean.MobileExclusiveResult bean);

    void getMobileExclusiveFailure(String msg);

    void addToCart(String stockAndPriceId, String stockId, String quantity);

    void buyNow(String stockAndPriceId);
}
