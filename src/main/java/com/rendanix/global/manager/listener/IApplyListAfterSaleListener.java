/*
 * Two callback pairs, one delivering an AfterSaleApplyListBean and one an
 * AfterSaleApplyCancelBean. Each pair has a failure method taking a message string.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyCancelBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyListBean;

public interface IApplyListAfterSaleListener extends BaseListener {
    void onGetApplyListSuccess(AfterSaleApplyListBean bean);
    void onGetApplyListFailure(String msg);

    void onApplyCancelSuccess(AfterSaleApplyCancelBean bean);
    void onApplyCancelFailure(String msg);
}
