/*
 * Declares coupon fetch callbacks: success receives the nested GetCouponBean.Data rather than the
 * whole bean, and failure receives a message.
 */
package com.rendanix.global.ui.iview.settlement;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.settlement.GetCouponBean;

/**
 * 获取优惠券接收者
 */

public interface IGetCouponsView extends IBaseView {
    void getCouponsSuccess(GetCouponBean.Data data);

    void getCouponsFailure(String msg);
}
