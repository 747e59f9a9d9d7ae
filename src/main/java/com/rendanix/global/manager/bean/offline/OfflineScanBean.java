/*
 * Result of a scan, mapped from the JSON keys code, msg, time and data. It does not extend
 * ResponseBean, so it declares code and msg itself. DataBean exposes the SCAN_DEVICE_TYPE key
 * under the Java name deviceType.
 */
package com.rendanix.global.manager.bean.offline;

import com.google.gson.annotations.SerializedName;

public class OfflineScanBean {


    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("time")
    public int time;
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        @SerializedName("SCAN_DEVICE_TYPE")
        public String deviceType;
        @SerializedName("qrCodeKey")
        public String qrCodeKey;
        @SerializedName("data")
        public String data;
        @SerializedName("dataType")
        public String dataType;
    }
}
