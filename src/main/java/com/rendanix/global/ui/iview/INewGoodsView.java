/*
 * New goods callbacks: the list bean or a failure message, plus add-to-cart taking a cart type and
 * stock ids, and buy-now.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.goodslist.NewGoodsListBean;

public interface INewGoodsView extends IBaseView {
    void getNewGoodsViewSuccess(NewGoodsListBean bean);

    void getNewGoodsViewFailure(String msg);

    void addToCart(String cartType, String stockId, String stockAndPriceId);

    void buyNow(String stockAndPriceId);
}
