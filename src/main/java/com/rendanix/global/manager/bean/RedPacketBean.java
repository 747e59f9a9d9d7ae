/*
 * Response with a red packet's share details; the constructor makes data start non-null before
 * parsing.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedPacketBean extends ResponseBean {

    @SerializedName("data")
    public Data data;

    /**
     * data has no initializer, so this check is always true here and a new inner Data is built. If
     * the JSON lacks a data key, callers still get this empty Data, with null strings and overTime
     * 0.
     */
    public RedPacketBean() {
        if (data == null) {
            data = new Data();
        }
    }

    public class Data implements Serializable {

        @SerializedName("actId")
        public String actId;
        @SerializedName("packetId")
        public String packetId;
        @SerializedName("shareTitle")
        public String shareTitle;
        @SerializedName("shareContent")
        public String shareContent;
        @SerializedName("shareUrl")
        public String shareUrl;
        @SerializedName("ad")
        public String ad;
        @SerializedName("overTime")
        public long overTime;

    }
}
