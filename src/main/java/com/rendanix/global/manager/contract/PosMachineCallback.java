/*
 * Declares a plain interface for bind and scan outcomes, a LoadingView-based view for a single
 * success or error, and action interfaces that work on a device ID string.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.posmachine.ScanDeviceInfoBean;

public interface PosMachineCallback {

    interface PosScanCallback {
        void onBindSuccess(ResponseBean bean);

        void onBindError(String msg);

        void onScanSuccess(ScanDeviceInfoBean bean);

        void onScanError(String msg);

        void onScanNewSuccess(String key, ScanDeviceInfoBean bean);

        void onScanNewError(String msg);
    }


    interface PosStatusCallback {
        void toOffline(String deviceId);
    }

    interface PosBindCallback {
        void checkLogin(String deviceId);

        void scanCheck(String deviceId);

        /**
         * scanNewCheck and onScanNewSuccess both take a leading String key before the device data.
         */
        void scanNewCheck(String key, String deviceId);
    }

    interface PosResultCallback extends LoadingView {
        void onSuccess();

        void onError(String msg);
    }

}
