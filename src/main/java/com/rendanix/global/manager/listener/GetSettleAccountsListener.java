/*
 * Two outcome pairs: a SettleAccountsBean or its failure message, and an AddOrderBean or its own
 * failure message.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.product.AddOrderBean;

public interface GetSettleAccountsListener extends BaseListener {
    void onSuccess(SettleAccountsBean bean);
    void onFailure(String msg);
    void onAddOrderSuccess(AddOrderBean bean);
    void onAddOrderFailure(String msg);
}
