/*
 * Reads the unread summary under data: an overall flag and count, then a flag and a count for each
 * category.
 */
package com.rendanix.global.manager.bean.usercenter.dynamic;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 各类消息的未读状态
 */

public class DynamicStatusBean extends ResponseBean {


    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {

        @SerializedName("all")
        public boolean all;

        @SerializedName("orderCount")
        public String orderCount;

        @SerializedName("logisticsCount")
        public String logisticsCount;

        @SerializedName("informationCount")
        public String informationCount;

        @SerializedName("activityCount")
        public String activityCount;

        @SerializedName("order")
        public boolean order;

        @SerializedName("logistics")
        public boolean logistics;

        @SerializedName("information")
        public boolean information;

        @SerializedName("activity")
        public boolean activity;

        /**
         * allCount is an int while the per-category counts above are strings, so those counts need
         * parsing before they can be compared with it. Every flag defaults to false and allCount
         * to 0 when its key is absent.
         */
        @SerializedName("allCount")
        public int allCount;
    }
}
