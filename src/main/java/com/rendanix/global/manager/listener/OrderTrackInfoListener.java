/*
 * Callback pair: an OrderTrackInfoBean on success, a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;

public interface OrderTrackInfoListener extends BaseListener {
    void onSuccess(OrderTrackInfoBean bean);
    void onFailure(String msg);
}
