/*
 * Two callback pairs: a LoadingAdBean with its failure message, and an AddressBean from
 * onAddressUpdateSuccess paired with onAddressUpdateFail.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.AddressBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;

public interface LoadingAdListener extends BaseListener {
    void onSuccess(LoadingAdBean bean);

    void onFailure(String msg);

    void onAddressUpdateSuccess(AddressBean bean);

    void onAddressUpdateFail(String msg);
}
