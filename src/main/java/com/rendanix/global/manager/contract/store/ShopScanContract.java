package com.rendanix.global.manager.contract.store;

import com.rendanix.global.manager.bean.offline.OfflineScanBean;
import com.rendanix.global.manager.bean.product.goods.VouchersBean;

/**
 * In a store: a scanned goods code, and a store coupon taken.
 */
public interface ShopScanContract {

    interface ScanView {

        void onScanResult(OfflineScanBean offlineScanBean);

        void onScanFailed();

        void onVoucherReceived(VouchersBean vouchersBean);

        void onVoucherFailed(String msg);
    }
}
