/*
 * Callbacks for an after-sale application form: the returnable product data or the result of
 * saving the application, each paired with a failure message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.order.OrderReturnProductBean;
import com.rendanix.global.manager.bean.usercenter.order.ReturnApplySaveBean;

/**
 * Function:退换货申请
 */
public interface IApplyAfterSaleView extends IBaseView {
    void GetProductSuccess(OrderReturnProductBean result);

    void GetProductFailure(String errorMsg);

    void ApplySaveSuccess(ReturnApplySaveBean result);

    void ApplySaveFailure(String errorMsg);
}
