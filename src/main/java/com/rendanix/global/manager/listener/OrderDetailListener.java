/*
 * Two pairs: an OrderDetailBean or a failure code string, and an OrderShipSucessMarkBean from
 * onMarkOrderShipSucessSuccess or its failure message.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.order.OrderDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderShipSucessMarkBean;

public interface OrderDetailListener extends BaseListener {
    void onSuccess(OrderDetailBean bean);

    void onFailure(String code);

    void onMarkOrderShipSucessSuccess(OrderShipSucessMarkBean bean);

    void onMarkOrderShipSucessFailure(String msg);
}
