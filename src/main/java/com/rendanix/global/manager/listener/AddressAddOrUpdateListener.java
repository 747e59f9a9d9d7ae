/*
 * Callback pair: an AddOrUpdateAddressBean on success, a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.addresslist.AddOrUpdateAddressBean;

public interface AddressAddOrUpdateListener extends BaseListener {
    void onSuccess(AddOrUpdateAddressBean bean);

    void onFailure(String msg);

}
