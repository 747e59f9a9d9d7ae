/*
 * Response telling whether the member has an order, with the order's id, time and goods id and a
 * comment switch.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckHasOrderBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("hasOrder")
        public boolean hasOrder;

        @SerializedName("memberId")
        public long memberId;

        @SerializedName("orderId")
        public long orderId;

        @SerializedName("orderTime")
        public long orderTime;

        @SerializedName("goodsId")
        public long goodsId;

        @SerializedName("commentSwitch")
        public boolean commentSwitch;

    }

}
