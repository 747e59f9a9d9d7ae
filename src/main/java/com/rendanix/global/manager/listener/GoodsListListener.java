/*
 * Receives either a GoodsListBean or a GoodsListFacetBean through separate success methods, which
 * share one onFailure message callback.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;

public interface GoodsListListener extends BaseListener {
    void onSuccess(GoodsListBean bean);
    void onFacetSuccess(GoodsListFacetBean bean);
    void onFailure(String msg);
}
