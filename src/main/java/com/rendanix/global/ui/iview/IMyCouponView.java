/*
 * Coupon callbacks: a MyCouponBean on success or a failure message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.MyCouponBean;

public interface IMyCouponView extends IBaseView {
    void onGetCouponSuccess(MyCouponBean bean);

    void onGetCouponFailed(String msg);
}
