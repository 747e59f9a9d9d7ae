/*
 * Response to creating a delivery record, returning its new id as a long inside DataBean, plus an
 * int time.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

public class CreateDeliveryBean extends ResponseBean {

    @SerializedName("data")
    public DataBean data;

    @SerializedName("time")
    public int time;

    public static class DataBean {
        /**
         * 待发货详情id
         */
        @SerializedName("deliveryId")
        public long deliveryId;
    }


}
