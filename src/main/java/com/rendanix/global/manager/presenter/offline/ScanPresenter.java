/*
 * Sends a product scan to cart3.OfflineProductPresenter and renames its shop-contract callbacks
 * for an OfflineProductManager listener, so that a loaded product, a code result, an empty cart,
 * errors, loading and login expiry each reach a matching listener method. The inner presenter is
 * built once in the constructor with the given Context and lifecycle, and every scanProduct call
 * shares it.
 */
package com.rendanix.global.manager.presenter.offline;

import android.content.Context;

import com.rendanix.global.manager.bean.offline.OfflineProductBean;
import com.rendanix.global.manager.bean.offline.QRScanBean;
import com.rendanix.global.manager.callback.OfflineProductManager;
import com.rendanix.global.manager.cart3.OfflineProductPresenter;
import com.rendanix.global.manager.contract.shop.CartContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Scans a product in a store and puts it into the store cart; the request is
 * cart3.OfflineProductPresenter's.
 */
public final class ScanPresenter {

    private final OfflineProductPresenter scan;

    public ScanPresenter(Context context, final OfflineProductManager.OfflineProductListener view, LifecycleTransformer lifecycle) {
        this.scan = new OfflineProductPresenter(context, new CartContract.ScanView() {
            @Override
            public void showOfflineProduct(OfflineProductBean data) {
                view.onOfflineProductLoaded(data);
            }

            // A failed search and a scan message go to different listener methods: errors go to
            // onSearchError, and messages go to onCartFailed.
            @Override
            public void showScanError(String errors) {
                view.onSearchError(errors);
            }

            @Override
            public void showScanEmpty() {
                view.onCartEmpty();
            }

            @Override
            public void showQrScan(QRScanBean data) {
                view.onScanResult(data);
            }

            @Override
            public void showScanMessage(String message) {
                view.onCartFailed(message);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    /**
     * @param code   the scanned code
     * @param shopId the store the user is in
     */
    public void scanProduct(String code, double latitude, double longitude, long shopId, int quantity) {
        // Here the caller chooses the shop and quantity, where QrPresenter fixes them; all five
        // values pass on unchanged and in the same order.
        scan.requestStoreLocation(code, latitude, longitude, shopId, quantity);
    }
}
