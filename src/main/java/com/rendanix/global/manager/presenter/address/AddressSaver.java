/*
 * Saves an address and chooses a delivery address for checkout. selectAddressBean hands the
 * AddressBean to AddressApi.saveAddress and casts the reply to AddressDetailBean. selectAddress
 * forwards its four arguments to CheckoutApi.selectAddress and casts the reply to
 * SettleAccountsBean. Both use ResponseCodeHandler to pick between the success callback,
 * onLoginRequired and a message callback on the shared AddressDetailListener.
 */
package com.rendanix.global.manager.presenter.address;

import com.rendanix.global.manager.delivery.CheckoutApi;
import com.rendanix.global.manager.api2.AddressApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.addresslist.AddressDetailBean;
import com.rendanix.global.manager.contract.AddressCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 地址保存
 */
public final class AddressSaver implements AddressCallbacks.AddressSelectCallbacks {
    private AddressCallbacks.AddressDetailListener view;
    private LifecycleTransformer lifecycle;

    public AddressSaver(AddressCallbacks.AddressDetailListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void selectAddressBean(AddressBean bean) {
        // The bean object itself is passed, not a JSON string as in the other presenters.
        AddressApi.saveAddress(lifecycle, bean, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((AddressDetailBean) response);
            }

            public void handleResult(AddressDetailBean response) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (resp.success) {
                    view.showAddressDetail(response);
                } else if (resp.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Save failures and network errors both go to showAddressDetailError.
                    // Selection failures use showAddressWarning instead, so the two operations
                    // report on separate callbacks.
                    view.showAddressDetailError(resp.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.showAddressDetailError(ex.getMessage());
            }
        });
    }

    /**
     * All four arguments go to CheckoutApi unchanged. No check of deliveryAddressId or params is
     * made here.
     */
    @Override
    public void selectAddress(int deliveryAddressId, String params, boolean isShowMobile, int giftOrderType) {
        CheckoutApi.selectAddress(lifecycle, deliveryAddressId, params, isShowMobile, giftOrderType, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((SettleAccountsBean) response);
            }

            public void handleResult(SettleAccountsBean response) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (resp.success) {
                    // On success the view receives the whole SettleAccountsBean.
                    view.showSettleAddress(response);
                } else if (resp.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showAddressWarning(resp.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.showAddressWarning(ex.getMessage());
            }
        });
    }
}
