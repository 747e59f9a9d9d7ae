/*
 * Response to a QR scan: time and data are mapped by SerializedName, and DataInfo carries
 * resultCode, the productId and shopId it refers to, totalQuantity and totalType, and the
 * qrCodeKey and deviceType also found in OfflineScanBean.
 */
package com.rendanix.global.manager.bean.offline;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QRScanBean extends ResponseBean implements Serializable {

    @SerializedName("time")
    public int time;
    @SerializedName("data")
    public DataInfo data;

    public static class DataInfo implements Serializable {
        public int resultCode;
        public int totalQuantity;
        public long productId;
        public long shopId;
        public String qrCodeKey;
        public String deviceType;
        public int totalType;
    }
}
