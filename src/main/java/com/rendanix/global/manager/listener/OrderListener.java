/*
 * Callback that receives an OrderBean on success or an error string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.usercenter.order.OrderBean;

public interface OrderListener extends BaseListener {
    void onSuccess(OrderBean response);
    void onFailure(String error);

}
