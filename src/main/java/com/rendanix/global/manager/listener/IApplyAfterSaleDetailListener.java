/*
 * Three success and failure pairs. One delivers an AfterSaleDetailBean, one an
 * AfterSaleDetailReturnAddressAndExpressBean, and one an AfterSaleDetailAddExpressBean. Each
 * failure method receives a message string, and implementers must also handle parseError from
 * BaseListener.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailAddExpressBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailReturnAddressAndExpressBean;

public interface IApplyAfterSaleDetailListener extends BaseListener {
    void onGetAfterSaleApplyDetailSuccess(AfterSaleDetailBean bean);
    void onGetAfterSaleApplyDetailFailure(String msg);

    void onAfterSaleLogisticesLoadSuccess(AfterSaleDetailReturnAddressAndExpressBean bean);
    void onAfterSaleLogisticesLoadFailure(String msg);

    void onAfterSaleLogisticesAddSuccess(AfterSaleDetailAddExpressBean bean);
    void onAfterSaleLogisticesAddFailure(String msg);
}
