/*
 * Reports the result as a SettleAccountsBean on success or as a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.SettleAccountsBean;

/**
 * function:选择收货地址接口
 */
public interface ISelectAddressListener extends BaseListener {
    void onSelectAddressSuccess(SettleAccountsBean bean);

    void onSelectAddressFail(String msg);

}
