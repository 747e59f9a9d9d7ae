/*
 * Maps the refundable-balance reply. Its data holds the refund rules text, the refundable,
 * non-refundable and total advance amounts as strings, and the member id; time sits beside data at
 * the top level.
 */
package com.rendanix.global.manager.bean.usercenter.advance;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public class AdvanceRefundBean extends ResponseBean {

    @SerializedName("data")
    public DataBean data;
    @SerializedName("time")
    public int time;

    /**
     * Static nested, so Gson can create it without an outer instance.
     */
    public static class DataBean {
        @SerializedName("refundRules")
        public String refundRules;//提示
        @SerializedName("canRefundAmount")
        public String canRefundAmount;//可提现
        @SerializedName("nonRefundableAmount")
        public String nonRefundableAmount;//不可退款金额
        @SerializedName("memberId")
        public int memberId;
        @SerializedName("advanceAmount")
        public String advanceAmount;//总暂存款
    }
}
