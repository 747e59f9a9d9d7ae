/*
 * Two callback pairs, one delivering an OrderReturnProductBean and one a ReturnApplySaveBean. Each
 * pair has a failure method taking a message string.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.order.OrderReturnProductBean;
import com.rendanix.global.manager.bean.usercenter.order.ReturnApplySaveBean;

public interface IApplyAfterSaleListener extends BaseListener {
    void onGetProductSuccess(OrderReturnProductBean bean);
    void onGetProductFailure(String msg);

    void onApplySaveSuccess(ReturnApplySaveBean bean);
    void onApplySaveFailure(String msg);
}
