/*
 * Address-list operations that all report to AddressManagerListener: the list is fetched from a
 * params string, and setting a default or deleting works by address id.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.AddressManagerListener;

public interface IAddressListModel {

    void addressListModel(String params, AddressManagerListener listener);

    void setAddressDefault(String addressId, AddressManagerListener addressManagerListener);

    void deleteAddress(String addressId,AddressManagerListener listener);
}
