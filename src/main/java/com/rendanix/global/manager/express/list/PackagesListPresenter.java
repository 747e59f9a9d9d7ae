/*
 * Loads the package list of one order and reports it to the view. loadPackagesList wraps the
 * numeric order id in a JSON body and sends it through PackagesApi.queryPackages with the
 * lifecycle transformer. The reply is checked with ResponseCodeHandler before the list, login or
 * error callback is chosen.
 */
package com.rendanix.global.manager.express.list;

import com.rendanix.global.manager.order.api.PackagesApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.PackagesListBean;
import com.rendanix.global.manager.contract.PackagesCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class PackagesListPresenter implements PackagesCallback.PackagesIdCallback {
    private final PackagesCallback.PackagesListCallback view;
    private final LifecycleTransformer lifecycle;

    public PackagesListPresenter(PackagesCallback.PackagesListCallback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void loadPackagesList(long orderId) {
        // Builds the body {"param":{"orderId":N}}. For orderId 42 the string sent is
        // {"param":{"orderId":42}}, with the id serialized as a JSON number rather than a string.
        JsonObject subParam = new JsonObject();
        subParam.addProperty("orderId", orderId);
        JsonObject reqParam = new JsonObject();
        reqParam.add("param", subParam);
        PackagesApi.queryPackages(lifecycle, reqParam.toString(),
                new Callbacks.ResponseListener<PackagesListBean>() {
                    @Override
                    public void onResponse(PackagesListBean data) {
                        handlePackagesListResponse(data);
                    }

                    public void handlePackagesListResponse(PackagesListBean data) {
                        ResponseBean result = ResponseCodeHandler.handleResponse(data);
                        if (result.success) {
                            // A success code with no data payload is still reported as an error,
                            // so onPackagesList only ever receives a non-null list bean.
                            if (data.data != null) {
                                view.onPackagesList(data.data);
                            } else {
                                view.onPackagesListError(data.msg);
                            }
                        } else if (result.tokenMiss) {
                            view.onLoginRequired();
                        } else {
                            // The error text here comes from the bean's own msg field, not from
                            // result.msg.
                            view.onPackagesListError(data.msg);
                        }
                    }
                },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException exception) {
                        // Network failures share the same error callback, carrying getMessage,
                        // which can be null.
                        view.onPackagesListError(exception.getMessage());
                    }
                });
    }
}
