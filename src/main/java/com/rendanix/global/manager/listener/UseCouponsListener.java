/*
 * Result of a coupon choice: success returns a SettleAccountsBean and failure returns a message.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.SettleAccountsBean;

public interface UseCouponsListener extends BaseListener {

    void onSuccess(SettleAccountsBean accountsBean);

    void onFailure(String msg);

}
