/*
 * Gson model for a page of tax refund claims, each a SettleVo with claim number, order, status,
 * record date and text. The static getCompensationStatus maps a claimStatus to a short Chinese
 * label for list rows. The detail view uses RefundTaxDetailResponse.getDescribeStatus for the
 * longer message.
 */
package com.rendanix.global.manager.bean.usercenter.compensation;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

public class RefundTaxListResponseBean extends ResponseBean {

    public RefundTaxListResponseBeanData data;

    public class RefundTaxListResponseBeanData {
        public int count;

        public int pageNumber;
        public int size;
        public int totalPageCount;

        /**
         * Stays false when the JSON has no "hasNext", so a missing flag reads as no further page.
         */
        public boolean hasNext = false;
        public List<SettleVo> data;
    }

    public class SettleVo {
        public long claimNo;
        public long orderId;
        public int claimStatus;
        public long recordDate;
        public String text;
        
    }

    /**
     * Maps codes 0–5 to pending review, approved, rejected at review, completed (paid), refused
     * and voided. These are the same status codes the detail response uses.
     */
    public static String getCompensationStatus(int compensationCode) {


        /**
         * 理赔处理状态：0待审核 1审核通过 2审核不通过 3已完成(已打款) 4被拒绝 5已作废
         */
        switch (compensationCode) {
            case 0:
                return "待审核";
            case 1:
                return "审核通过";
            case 2:
                return "审核不通过";
            case 3:
                return "已完成";
            case 4:
                return "被拒绝";
            case 5:
                return "已作废";
        }

        // Any code outside 0–5 also reads as pending review; for example, 9 gives the same label
        // as 0.
        return "待审核";

    }
}
