/*
 * Sends scanned codes to cart and product-lookup endpoints and reports each outcome to a ScanView.
 * Each method builds its request from its arguments alone and calls a static API with the shared
 * lifecycle transformer. No state changes between calls, so the methods do not depend on call
 * order. requestStoreLocation and queryBarCode nest their fields under a top-level "param" key.
 * submitScanRecord instead passes its values as arguments to GoodsApi.addToCart and checks the
 * reply through ResponseCodeHandler before choosing a view callback.
 */
package com.rendanix.global.manager.cart3;

import android.content.Context;

import com.rendanix.global.manager.api.GoodsApi;
import com.rendanix.global.manager.offline.CartScanApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.offline.OfflineProductBean;
import com.rendanix.global.manager.bean.offline.QRScanBean;
import com.rendanix.global.manager.contract.shop.CartContract;
import com.rendanix.global.utils.CollectionUtils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class OfflineProductPresenter implements CartContract.StoreModel {

    private Context context;
    private CartContract.ScanView view;
    private LifecycleTransformer lifecycle;

    public OfflineProductPresenter(Context context, CartContract.ScanView view, LifecycleTransformer lifecycleTransformer) {
        this.context = context;
        this.view = view;
        this.lifecycle = lifecycleTransformer;
    }

    @Override
    public void requestStoreLocation(String code, double latitude, double longitude, long shopId, int num) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("qrCodeKey", code);
        jsonObject.addProperty("lng", longitude);
        jsonObject.addProperty("lat", latitude);
        jsonObject.addProperty("channelType", "saoyisao");
        // A shopId of 0 leaves the key out of the body instead of sending 0.
        if (shopId != 0) {
            jsonObject.addProperty("shopId", shopId);
        }
        // type is 0 when CollectionUtils.isDigits(code) is true and 1 otherwise, so the server
        // gets a flag for the kind of code alongside the raw key.
        jsonObject.addProperty("type", CollectionUtils.isDigits(code) ? 0 : 1);
        jsonObject.addProperty("quantity", num);
        JsonObject requestBody = new JsonObject();
        // The body has the shape {"param":{"qrCodeKey":...,"lng":...,"lat":...,"quantity":...}},
        // not a flat object.
        requestBody.add("param", jsonObject);

        CartScanApi.addScanToCart(lifecycle, requestBody.toString(), new Callbacks.ResponseListener<QRScanBean>() {
            @Override
            public void onResponse(QRScanBean scanBean) {
                view.showQrScan(scanBean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Failures here go to showScanError. queryBarCode sends its failures to
                // showScanMessage instead.
                view.showScanError(error.getMessage());
            }
        });
    }

    @Override
    public void queryBarCode(String qrCodeKey, int shopId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("barCode", qrCodeKey);
        // shopId is sent as given here, 0 included, unlike requestStoreLocation, which drops a
        // zero shopId.
        jsonObject.addProperty("shopId", shopId);
        JsonObject requestBody = new JsonObject();
        requestBody.add("param", jsonObject);
        CartScanApi.queryOfflineProduct(lifecycle, requestBody.toString(), new Callbacks.ResponseListener<OfflineProductBean>() {
            @Override
            public void onResponse(OfflineProductBean productBean) {
                view.showOfflineProduct(productBean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showScanMessage(error.getMessage());
            }
        });
    }

    public void submitScanRecord(String barcode, int quantity, int shopId) {
        GoodsApi.addToCart(lifecycle, 0, barcode, "2", "0", quantity, -1, "saoyisao", shopId, new Callbacks.ResponseListener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean responseBean) {
                // handleResponse sorts the reply into success, missing token or other failure. A
                // missing token leads to onLoginRequired instead of a message.
                ResponseBean data = ResponseCodeHandler.handleResponse(responseBean);
                if (data.success) {
                    view.showScanEmpty();
                } else if (data.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showScanMessage(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showScanMessage(error.getMessage());
            }
        });

    }
}
