/*
 * A Model requests offline scan data for a store code id, and View2, which is not a LoadingView,
 * gets the result or a reset call.
 */
package com.rendanix.global.manager.contract.shop;

import com.rendanix.global.manager.bean.offline.OfflineScanBean;

/**
 * 线下扫描商品的契约类
 */
public class OfflineScanContract {

    /**
     * 线下商品的Model层接口
     */
    public interface Model {
        //加载线下商品信息
        void requestScan(String storeCodeId);
    }

    /**
     * 线下商品的view层
     */
    public interface View2 {

        void onScanResult(OfflineScanBean mOfflineScanBean);

        void onScanReset();
    }
}
