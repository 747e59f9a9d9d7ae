/*
 * Callback that receives an AddressListBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.addresslist.AddressListBean;

public interface AddressManagerListener extends BaseListener{
    void onSuccess(AddressListBean bean);

    void onFailure(String msg);
}
