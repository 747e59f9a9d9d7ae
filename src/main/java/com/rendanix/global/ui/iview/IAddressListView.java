/*
 * Callbacks for an address list screen: the loaded AddressListBean or a failure message, plus
 * outcome signals for setting a default address and deleting an address.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;

/**
 * Only the load failure carries a message; the set-default and delete callbacks take no arguments.
 */
public interface IAddressListView extends IBaseView {

    /**
     * 成功获取地址
     *
     * @param addressListBean
     */
    void getAddressSuccess(AddressListBean addressListBean);

    /**
     * 获取地址失败
     */
    void getAddressFailure(String msg);

    /**
     * 设置默认地址
     */
    void setDefaultAddressSuccess();

    /**
     * 设置默认地址失败
     */
    void setDefaultAddressFailure();

    /**
     * 删除地址成功
     */
    void deleteAddressSuccess();

    /**
     * 删除地址失败
     */
    void deleteAddressFailure();
}
