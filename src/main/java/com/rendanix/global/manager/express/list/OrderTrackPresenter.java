/*
 * Fetches tracking information for a URL and hands it straight to the view. loadOrderTrack passes
 * the url and lifecycle transformer to PackagesApi.loadTrackInfo. The parsed OrderTrackInfoBean
 * goes to onOrderTrack without passing through ResponseCodeHandler, so no success or login check
 * happens here.
 */
package com.rendanix.global.manager.express.list;

import com.rendanix.global.manager.order.api.PackagesApi;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;
import com.rendanix.global.manager.contract.PackagesCallback;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class OrderTrackPresenter implements PackagesCallback.PackagesTextCallback {
    private final PackagesCallback.OrderTrackCallback view;
    private final LifecycleTransformer lifecycle;

    public OrderTrackPresenter(PackagesCallback.OrderTrackCallback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void loadOrderTrack(String url) {
        PackagesApi.loadTrackInfo(lifecycle, url
                , new Callbacks.ResponseListener<OrderTrackInfoBean>() {
                    @Override
                    public void onResponse(OrderTrackInfoBean data) {
                        handleOrderTrackResponse(data);
                    }

                    public void handleOrderTrackResponse(OrderTrackInfoBean data) {
                        // The bean is passed on exactly as received, and any check of its content
                        // is left to the view.
                        view.onOrderTrack(data);
                    }
                }, new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException exception) {
                        // The exception is dropped, so the view learns only that the request
                        // failed, not why.
                        view.onOrderTrackError();
                    }
                });
    }
}
