package com.rendanix.global.manager.contract.cart;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.AvailableCouponsResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.offline.QRScanBean;

public interface CartContract {

    /**
     * The store cart of the scan-product page.
     */
    interface CartView extends LoadingView {
        void onCartLoaded(NewCart newCart);

        void onLoadFailed(String err);

        void onUpdateFailed(String err);

        void onCouponsLoaded(AvailableCouponsResponse response);
    }

    /**
     * A product scanned in the store and put into its cart.
     */
    interface ScanView extends LoadingView {
        void onScanResult(QRScanBean scanBean);

        void onNetError(String msg);

        void onClear();
    }

    /**
     * A product (a shopping bag) added to the store cart.
     */
    interface QueryView extends LoadingView {
        void onAddSuccess(SimplenessCart simplenessCart);

        void onAddFailed(String msg);
    }
}
