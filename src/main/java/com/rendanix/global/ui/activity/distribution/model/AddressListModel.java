/*
 * Fetches the user's address list through AddressApi with an empty JSON body. It routes the result
 * to one of three view callbacks: list loaded, login required, or failure. Success is checked
 * first, then tokenMiss, and anything else counts as a failure carrying the server message.
 */
package com.rendanix.global.ui.activity.distribution.model;

import com.rendanix.global.manager.api2.AddressApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.ui.activity.distribution.contract.AddressListContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class AddressListModel implements AddressListContract.ActionCallback {

    private final AddressListContract.AddressListView view;
    private final LifecycleTransformer lifecycleProvider;

    public AddressListModel(AddressListContract.AddressListView view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void onComplete() {
        JsonObject jsonObject = new JsonObject();
        // An empty JsonObject serialises to "{}", so the request carries no filters or paging.
        AddressApi.getAddressList(lifecycleProvider, jsonObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object object) {
                handleAddressList((AddressListBean) object);
            }

            public void handleAddressList(AddressListBean object) {
                // ResponseCodeHandler turns the bean into flags and a message. A response marked
                // as both success and tokenMiss is treated as success, because success is tested
                // first.
                ResponseBean response = ResponseCodeHandler.handleResponse(object);
                if (response.success) {
                    view.onAddressListLoaded(object);
                } else if (response.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onAddressListFailed(response.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Transport errors share the same failure callback as business errors, passing the
                // exception message instead of a server msg.
                view.onAddressListFailed(error.getMessage());
            }
        });
    }

}
