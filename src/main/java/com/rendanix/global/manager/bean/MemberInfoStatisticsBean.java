/*
 * Response with the member's order counts by stage, each held as an int inside Data.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 个人中心 订单统计信息
 */

public class MemberInfoStatisticsBean extends ResponseBean {
    public Data data;

    public class Data {
        /**
         * Field names differ from the JSON keys: logisticsCount is filled from waitReceiveCount
         * and unpaidOrderCount from waitPayGroupCount, so search by key when tracing server data.
         */
        @SerializedName("waitReceiveCount")
        public int logisticsCount;
        @SerializedName("waitPayGroupCount")
        public int unpaidOrderCount;
        @SerializedName("waitSendGoodsCount")
        public int waitSendGoodsCount;
        @SerializedName("receiveGoodsCount")
        public int receiveGoodsCount;

    }
}
