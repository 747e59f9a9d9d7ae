/*
 * Models a QR-scan response for Gson to fill: a time value plus a data tree holding scan details
 * and what the code resolved to, with every level implementing Serializable.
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

    /**
     * Nested fields have no SerializedName, so Gson matches JSON keys to the Java field names as
     * written; for example, the key resultCode fills resultCode.
     */
    public static class DataInfo implements Serializable {
        public int resultCode;
        public int totalQuantity;
        public long productId;
        public long shopId;
        public String qrCodeKey;
        public String deviceType;
        public int totalType;
        public DataBean data;

        /**
         * What the scanned code resolved to, read by the scan-product page.
         */
        public static class DataBean implements Serializable {
            public VoBean vo;

            /**
             * Keys absent from the JSON leave Java defaults: false for flags, 0 for numbers and
             * null for strings.
             */
            public static class VoBean implements Serializable {
                public boolean addFlag;
                public boolean bondedFlag;
                public String code;
                public int shopId;
                public String shopName;
                public int storeNumber;
                public boolean specialMark;
            }
        }
    }
}
