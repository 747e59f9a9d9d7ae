/*
 * Checkout steps. Loading settle data for product ids and adding an order by address id share
 * GetSettleAccountsListener. Selecting an address also takes a user token and has its own
 * listener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.GetSettleAccountsListener;
import com.rendanix.global.manager.listener.ISelectAddressListener;

public interface ISettleAccountsModel {

    void getSettleData(String productIds, GetSettleAccountsListener getSettleAccountsListener);
    void selectAddress(String addressId, String userToken, ISelectAddressListener selectAddressListener);
    void addOrder(String addressId, GetSettleAccountsListener addOrderListener);
}
