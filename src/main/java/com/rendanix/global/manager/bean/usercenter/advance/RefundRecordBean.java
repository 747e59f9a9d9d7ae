/*
 * Maps one page of refund records. The data object holds hasNext, totalPageCount, pageNumber,
 * size, count and a data list of RecordBean entries. Each entry has an amount and a time, both as
 * strings.
 */
package com.rendanix.global.manager.bean.usercenter.advance;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundRecordBean extends ResponseBean {

    @SerializedName("data")
    public DataBean data;
    @SerializedName("time")
    public int time;

    public static class DataBean {
        /**
         * Primitive, so an absent hasNext reads as false.
         */
        @SerializedName("hasNext")
        public boolean hasNext;
        @SerializedName("data")
        public List<RecordBean> data;
        @SerializedName("totalPageCount")
        public int totalPageCount;
        @SerializedName("pageNumber")
        public int pageNumber;
        @SerializedName("size")
        public int size;
        @SerializedName("count")
        public int count;

        /**
         * Nested two levels deep and static, so Gson creates it without a DataBean or
         * RefundRecordBean instance.
         */
        public static class RecordBean {
            @SerializedName("refundAmount")
            public String refundAmount;//退款金额
            @SerializedName("createTime")
            public String createTime;//退款时间
        }
    }
}
