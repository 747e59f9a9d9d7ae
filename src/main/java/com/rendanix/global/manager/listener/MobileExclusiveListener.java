/*
 * Delivers a MobileExclusiveGoodsListBean on success or a message string on failure, plus the
 * inherited parseError.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.goodslist.MobileExclusiveGoodsListBean;

public interface MobileExclusiveListener extends BaseListener {
    void onGetMobileExclusiveSuccess(MobileExclusiveGoodsListBean bean);
    void onGetMobileExclusiveFailure(String msg);
}
