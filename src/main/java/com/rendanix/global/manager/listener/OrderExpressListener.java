/*
 * Callback that receives an OrderExpressBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.express.OrderExpressBean;

public interface OrderExpressListener extends BaseListener {
    void onSuccess(OrderExpressBean bean);
    void onFailure(String msg);
}
