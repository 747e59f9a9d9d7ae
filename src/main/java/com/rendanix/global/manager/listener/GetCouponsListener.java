/*
 * Callback that receives a GetCouponBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.settlement.GetCouponBean;

public interface GetCouponsListener extends BaseListener {
    void onSuccess(GetCouponBean bean);

    void onFailure(String msg);
}
