/*
 * Callback pair for MyCouponBean results, with failure reported as a message string.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.MyCouponBean;

public interface IMyCouponListener extends BaseListener {
    void onFailure(String message);

    void onSuccess(MyCouponBean mycouponBean);
}
