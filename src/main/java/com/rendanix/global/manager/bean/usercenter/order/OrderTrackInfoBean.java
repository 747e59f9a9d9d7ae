/*
 * Maps the order tracking response: data holds an order id and a list of tracking entries, each
 * with a type label, an operation time, text and an optional waybill id.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderTrackInfoBean extends ResponseBean implements Serializable {

    /**
     * data : {"orderId":"1234567","tracks":[{"type":"已下单","operateTime":1234567,"info":"您选择了xxx中心，下单成功"}]}
     */

    @SerializedName("data")
    public OrderTrackData data;

    public class OrderTrackData implements Serializable {
        /**
         * orderId : 1234567
         * tracks : [{"type":"已下单","operateTime":1234567,"info":"您选择了xxx中心，下单成功"}]
         */

        @SerializedName("orderId")
        public long orderId;
        /**
         * Null when absent; the entries keep the order of the JSON array.
         */
        @SerializedName("tracks")
        public ArrayList<TrackInfo> tracks;
    }

    public class TrackInfo implements Serializable {
        /**
         * type : 已下单
         * operateTime : 1234567
         * info : 您选择了xxx中心，下单成功
         */

        @SerializedName("type")
        public String type;
        @SerializedName("operateTime")
        public long operateTime;
        @SerializedName("info")
        public String info;

        /**
         * Not in the sample above, so it stays null unless an entry sends waybillId.
         */
        @SerializedName("waybillId")
        public String waybillId;
    }
}
