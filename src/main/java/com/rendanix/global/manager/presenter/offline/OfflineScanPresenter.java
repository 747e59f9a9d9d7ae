/*
 * Sends a scanned store code to the offline store API and reports the answer to a
 * ShopView.Callback: a response that carries data goes to onOfflineScanLoaded, and every other
 * outcome ends in onRequestFinished.
 */
package com.rendanix.global.manager.presenter.offline;

import com.google.gson.JsonObject;
import com.rendanix.global.manager.bean.offline.OfflineScanBean;
import com.rendanix.global.manager.contract.ShopView;
import com.rendanix.global.manager.offline.OfflineStoreApi;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Looks up the goods behind a code scanned in a store.
 */
public class OfflineScanPresenter {

    private ShopView.Callback view;
    private LifecycleTransformer lifecycle;

    public OfflineScanPresenter(ShopView.Callback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    /**
     * Wraps the key in a one-field JSON object, {"qrCodeKey": key}, and sends its text; Gson
     * escapes any quotes in the key, so the body stays valid JSON.
     */
    public void query(String qrCodeKey) {
        JsonObject param = new JsonObject();
        param.addProperty("qrCodeKey", qrCodeKey);
        OfflineStoreApi.scanQrCode(lifecycle, param.toString(), new Callbacks.ResponseListener<OfflineScanBean>() {
            @Override
            public void onResponse(OfflineScanBean response) {
                // A null body or null data is handled like a network error, so the view cannot
                // tell the two apart; both only get onRequestFinished.
                if (response != null && response.data != null) {
                    view.onOfflineScanLoaded(response);
                } else {
                    view.onRequestFinished();
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onRequestFinished();
            }
        });
    }
}
