/*
 * Callback that reports an address choice and its list position.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

public interface AddressCallback {
    void onAddressChosen(String takeGoodsType, String shopId, String addressId, int position);
}
