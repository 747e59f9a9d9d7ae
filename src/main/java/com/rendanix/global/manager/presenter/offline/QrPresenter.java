/*
 * Each scan goes through one inner OfflineProductPresenter, created in the constructor, whose
 * shop-contract callbacks are translated into the page's cart-contract calls; scan errors and scan
 * messages both reach the page as onNetError.
 */
package com.rendanix.global.manager.presenter.offline;

import com.rendanix.global.manager.bean.offline.OfflineProductBean;
import com.rendanix.global.manager.bean.offline.QRScanBean;
import com.rendanix.global.manager.cart3.OfflineProductPresenter;
import com.rendanix.global.manager.contract.cart.CartContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Scans a product code in a store and puts the product into the store cart, for the
 * scan-product page; the request is cart3.OfflineProductPresenter's.
 */
public final class QrPresenter {

    private final OfflineProductPresenter scan;

    public QrPresenter(final CartContract.ScanView view, LifecycleTransformer lifecycle) {
        // The inner view is the shop-package CartContract.ScanView, written in full because the
        // imported CartContract is the cart-package one; the inner presenter is given a null
        // Context.
        this.scan = new OfflineProductPresenter(null, new com.rendanix.global.manager.contract.shop.CartContract.ScanView() {
            @Override
            public void showOfflineProduct(OfflineProductBean data) {
            }

            @Override
            public void showScanError(String errors) {
                view.onNetError(errors);
            }

            @Override
            public void showScanEmpty() {
                view.onClear();
            }

            @Override
            public void showQrScan(QRScanBean data) {
                view.onScanResult(data);
            }

            @Override
            public void showScanMessage(String message) {
                view.onNetError(message);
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
     * @param code the scanned code
     */
    public void scanCode(String code, double latitude, double longitude) {
        // Every call asks with shop id 0 and quantity 1; a product answer reaches
        // showOfflineProduct, which passes nothing on, while a code answer reaches the page
        // through showQrScan.
        scan.requestStoreLocation(code, latitude, longitude, 0, 1);
    }
}
