/*
 * Gson model for the result of submitting a tax refund claim: a code, a message and the new claim
 * number.
 */
package com.rendanix.global.manager.bean.usercenter.compensation;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public class RefundTaxApplySubmitResponse extends ResponseBean {

    public Data data;

    public class Data implements Serializable {
        public int code;//说明状态
        public String msg;//描述
        /**
         * Claim number that RefundTaxListResponseBean.SettleVo also carries for the list of
         * claims.
         */
        public long claimNo;//退税单号
    }
}
