/*
 * Response wrapper holding one data object of four string fields, shop, product, device type and
 * QR code; any field the payload omits stays null.
 */
package com.rendanix.global.manager.bean.posmachine;

import com.rendanix.global.manager.bean.ResponseBean;

public class ScanDeviceInfoBean extends ResponseBean {

    public Data data;

    public class Data {
        public String shopId;
        public String productId;
        public String deviceType;
        public String qrCode;
    }
}
