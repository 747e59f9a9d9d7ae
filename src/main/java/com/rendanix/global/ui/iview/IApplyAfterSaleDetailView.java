/*
 * Callbacks for an after-sale detail view, in three success and failure pairs: loading the
 * application detail, adding return logistics, and loading the return address and express data.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailAddExpressBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailReturnAddressAndExpressBean;

/**
 * Function:退换货详情
 */
public interface IApplyAfterSaleDetailView extends IBaseView {
    /**
     * Each failure callback here receives only an error message string, not a bean.
     */
    void GetAfterSaleApplyDetailSuccess(AfterSaleDetailBean result);

    void GetAfterSaleApplyDetailFailure(String errorMsg);

    void AfterSaleLogisticesAddSuccess(AfterSaleDetailAddExpressBean result);

    void AfterSaleLogisticesAddFailure(String errorMsg);

    void AfterSaleLogisticesLoadSuccess(AfterSaleDetailReturnAddressAndExpressBean result);

    void AfterSaleLogisticesLoadFailure(String errorMsg);
}
