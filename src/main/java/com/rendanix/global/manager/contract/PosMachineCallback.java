package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.posmachine.ScanDeviceInfoBean;

public interface PosMachineCallback {

    /**
     * Unlike PosResultCallback, this does not extend LoadingView. Its three onSuccess overloads
     * take device info, a message with device info, or a ResponseBean.
     */
    interface PosScanCallback {

        void onSuccess(ScanDeviceInfoBean data);

        void onFail(String code);

        void onSuccess(String msg, ScanDeviceInfoBean data);

        void onError(String code);

        void onWarn(String msg);

        void onSuccess(ResponseBean data);
    }


    interface PosStatusCallback {

        void onStatus(String code);
    }

    interface PosBindCallback {

        void onFail(String code);

        /**
         * bindStatus is passed as a String alongside the raw response.
         */
        void onBind(String rsp, String bindStatus);

        void onError(String code);
    }

    interface PosResultCallback extends LoadingView {

        void onFail(String code);

        void onEnd();
    }

}
