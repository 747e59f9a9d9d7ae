/*
 * Requests the address list from AddressApi and routes the result to an AddressListContract.View2.
 * The view gets the list on success, a login prompt when the token is missing, and otherwise an
 * error message. Rejected responses and network failures both end in showAddressError.
 */
package com.rendanix.global.manager.c.recommend;

import com.rendanix.global.manager.api2.AddressApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.contract.product.AddressListContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class AddressListPresenterImpl implements AddressListContract.Model {

    private AddressListContract.View2 view;
    private LifecycleTransformer lifecycle;

    public AddressListPresenterImpl(AddressListContract.View2 v,
                                    LifecycleTransformer t) {
        view = v;
        lifecycle = t;
    }

    @Override
    public void requestAddressList() {

        // The request carries no parameters, so the body sent is the empty JSON object "{}".
        JsonObject request = new JsonObject();

        AddressApi.getAddressList(lifecycle, request.toString(), new Callbacks.ResponseListener<AddressListBean>() {
            @Override
            public void onResponse(AddressListBean bean) {
                ResponseBean response = ResponseCodeHandler.handleResponse(bean);
                if (response.success) {
                    // The original AddressListBean is passed on. The handled result only decides
                    // the branch and supplies msg.
                    view.showAddressList(bean);
                } else if (response.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showAddressError(response.msg);
                }

            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showAddressError(error.getMessage());
            }
        });

    }
}
