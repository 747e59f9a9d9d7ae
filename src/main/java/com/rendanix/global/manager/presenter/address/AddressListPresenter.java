/*
 * Drives an address list screen through AddressApi. refreshAddress fetches the list. useAddress
 * sends an optional addrId to AddressApi.deleteAddress, and removeAddress sends one to
 * AddressApi.setDefaultAddress. Each response is cast to AddressListBean and classified by
 * ResponseCodeHandler into success, login required or a message, and each method maps these to its
 * own view callbacks. Network errors reuse the same message callback as server errors.
 */
package com.rendanix.global.manager.presenter.address;

import com.rendanix.global.manager.api2.AddressApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.contract.AddressCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 地址列表
 */
public final class AddressListPresenter implements AddressCallbacks.AddressActionCallbacks {
    private AddressCallbacks.AddressListListener view;
    private LifecycleTransformer lifecycle;

    public AddressListPresenter(AddressCallbacks.AddressListListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void refreshAddress() {
        // An empty object, so the request body is "{}" and carries no filter or paging.
        JsonObject json = new JsonObject();

        AddressApi.getAddressList(lifecycle, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((AddressListBean) response);
            }

            public void handleResult(AddressListBean response) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (resp.success) {
                    view.showAddressList(response);
                } else if (resp.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showAddressListError(resp.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                // This method passes getMessage(), while useAddress and removeAddress pass
                // ex.toString().
                view.showAddressListError(ex.getMessage());
            }
        });
    }

    /**
     * Sends the id through AddressApi.deleteAddress. On success the view receives only
     * showAddressLoading, with no list data.
     */
    @Override
    public void useAddress(int addrId) {
        JsonObject json = new JsonObject();
        // Ids of zero or below are left out. For example, addrId 12 sends {"addrId":12}, while
        // addrId 0 sends {}.
        if (addrId > 0) {
            json.addProperty("addrId", addrId);
        }

        AddressApi.deleteAddress(lifecycle, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((AddressListBean) response);
            }

            public void handleResult(AddressListBean response) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (resp.success) {
                    // The response body is not passed on here; only the outcome is signalled.
                    view.showAddressLoading();
                } else if (resp.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showAddressListWarning(resp.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.showAddressListWarning(ex.toString());
            }
        });
    }

    /**
     * Uses the same optional-id body as useAddress but sends it to AddressApi.setDefaultAddress.
     * Success calls completeAddressList, and failures go to showAddressListHint.
     */
    @Override
    public void removeAddress(int addrId) {
        JsonObject json = new JsonObject();
        if (addrId > 0) {
            json.addProperty("addrId", addrId);
        }

        AddressApi.setDefaultAddress(lifecycle, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((AddressListBean) response);
            }

            public void handleResult(AddressListBean response) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (resp.success) {
                    view.completeAddressList();
                } else if (resp.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showAddressListHint(resp.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.showAddressListHint(ex.toString());
            }
        });
    }
}
