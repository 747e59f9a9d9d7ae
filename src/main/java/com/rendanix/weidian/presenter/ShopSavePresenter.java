/*
 * Posts a shop body built by the caller to the save-shop call and forwards whatever bean comes
 * back to the view; network failures become warnings.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDShopSaveBean;
import com.rendanix.weidian.contract.ShopSaveContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ShopSavePresenter implements ShopSaveContract.Model {
    private ShopSaveContract.View2 view;
    private LifecycleTransformer lifecycleProvider;

    public ShopSavePresenter(ShopSaveContract.View2 view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void requestSaveShop(String body) {

        // body is sent unchanged, so it must already be the serialized request.
        ShopApi.saveShop(lifecycleProvider, body, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WDShopSaveBean) response);
            }

            public void handleResponse(WDShopSaveBean data) {
                // Result codes are not checked here; a null bean or an error bean reaches
                // showSaveShop as it is.
                view.showSaveShop(data);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                // toString() is used, so the warning puts the exception class name ahead of its
                // message.
                view.showWarning(e.toString());
            }
        });
    }
}
