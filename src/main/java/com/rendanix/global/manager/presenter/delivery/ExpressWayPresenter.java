package com.rendanix.global.manager.presenter.delivery;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.contract.delivery.ExpressWayContract;
import com.rendanix.global.manager.delivery.CheckoutApi;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Chooses how the products of a checkout are delivered (express, store pickup, store delivery)
 * with checkout.select.deliveryType, and hands the new checkout to the view.
 */
public final class ExpressWayPresenter {

    private final ExpressWayContract.View view;
    private final LifecycleTransformer lifecycle;

    public ExpressWayPresenter(ExpressWayContract.View view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    /**
     * One product of the checkout and where it is delivered from: shopProductId is the product
     * of the chosen store (or the online product) that stands for it.
     */
    public final class DeliveryItem {
        public String productId;
        public String quantity;
        public String shopProductId;
    }

    /**
     * @param buyType      the checkout's buy type, as the checkout page got it
     * @param deliveryType the chosen delivery way ("0", "1", "3" ...)
     * @param items        the products the choice applies to
     */
    @SuppressWarnings("unchecked")
    public void updateDeliveryType(String buyType, String deliveryType, List<DeliveryItem> items) {
        JsonObject param = new JsonObject();
        param.addProperty("source", "android");
        param.addProperty("buyType", buyType);
        param.addProperty("deliveryType", deliveryType);
        param.add("items", new Gson().toJsonTree(items));
        CheckoutApi.selectDeliveryType(lifecycle, param.toString(), new Callbacks.ResponseListener<SettleAccountsBean>() {
            @Override
            public void onResponse(SettleAccountsBean data) {
                view.onDataLoaded(data);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onLoadFail(error.getMessage());
            }
        });
    }
}
