/*
 * Callback pair: a NewGoodsListBean on success, a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.goodslist.NewGoodsListBean;

public interface NewGoodsListener extends BaseListener {
    void onGetNewGoodsSuccess(NewGoodsListBean bean);

    void onGetNewGoodsFailure(String msg);
}
