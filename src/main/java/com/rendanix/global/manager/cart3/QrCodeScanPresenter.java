/*
 * Sends a scanned QR code key to OfflineStoreApi.scanQrCode and reports the result to the view.
 * requestScan wraps the key in a small JSON body and runs the call under the lifecycle transformer
 * given to the constructor. A returned OfflineScanBean goes to onScanResult, and any network error
 * calls onScanReset.
 */
package com.rendanix.global.manager.cart3;

import com.rendanix.global.manager.offline.OfflineStoreApi;
import com.rendanix.global.manager.bean.offline.OfflineScanBean;
import com.rendanix.global.manager.contract.shop.OfflineScanContract;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class QrCodeScanPresenter implements OfflineScanContract.Model {

    private final OfflineScanContract.View2 view;
    private final LifecycleTransformer lifecycle;

    public QrCodeScanPresenter(OfflineScanContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestScan(String qrCodeKey) {
        JsonObject param = new JsonObject();
        // The key is sent flat as {"qrCodeKey": key}, not nested under "param" as the cart-scan
        // requests are.
        param.addProperty("qrCodeKey", qrCodeKey);
        OfflineStoreApi.scanQrCode(lifecycle, param.toString(), new Callbacks.ResponseListener<OfflineScanBean>() {
            @Override
            public void onResponse(OfflineScanBean scanBean) {
                view.onScanResult(scanBean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // The error details are dropped here, so the view learns only that the scan
                // failed.
                view.onScanReset();
            }
        });
    }
}
