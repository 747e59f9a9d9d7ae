/*
 * Gson model for one tax refund claim's details. It echoes the submitted account, reason, image,
 * amount and express number, and adds claimStatus, claimNo and text. Two helpers on the payload
 * turn stored codes into display text. getAccountTypeDescribe reverses
 * RefundTaxApplyRequest.getAccountType, and getDescribeStatus turns claimStatus into a message for
 * the member.
 */
package com.rendanix.global.manager.bean.usercenter.compensation;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public class RefundTaxDetailResponse extends ResponseBean implements Serializable{

    /**
     * Payload bound from the JSON key "data"; it is null when absent.
     */
    public RefundTaxDetailResponseData data;

    public class RefundTaxDetailResponseData implements Serializable {
        public long orderId;
        public int claimStatus;
        public long claimNo;
        public String text;
        public String claimAccount;
        public String claimReason;
        public String claimAccountName ;
        public String claimAccountType;//退款账户类型 weiPay微信,aliPay支付宝,uniCart银行卡
        public double claimAmount;
        public String imageUrl;
        public String expressNo;

        /**
         * Turns aliPay, weiPay or uniCart back into its Chinese label. It uses the argument, not
         * the claimAccountType field, so callers usually pass that field in. A null argument
         * throws NullPointerException.
         */
        public String getAccountTypeDescribe(String accountType) {
            String returnAccountTypeDescribe = "";
            switch (accountType) {
                case "aliPay":
                    returnAccountTypeDescribe = "支付宝";
                    break;
                case "weiPay":
                    returnAccountTypeDescribe = "微信";
                    break;
                case "uniCart":
                    returnAccountTypeDescribe = "银行卡";
                    break;
                // Unknown codes display as Alipay, the same fallback that getAccountType uses in
                // the other direction.
                default:
                    returnAccountTypeDescribe = "支付宝";
                    break;
            }

            return returnAccountTypeDescribe;
        }

        /**
         * 理赔处理状态：0待审核 1审核通过 2审核不通过 3已完成(已打款) 4被拒绝 5已作废
         */
        public String getDescribeStatus(int claimStatus) {
            String describeStr = "";
            switch (claimStatus){
                // Pending review (0) and voided (5) show no message; so does any code outside 0–5,
                // because the string starts out empty.
                case 0:
                    describeStr = "";
                    break;
                case 1:
                    // Code 1 (approved) gives the refund-being-arranged message; 2 and 4 tell the
                    // member to wait for or contact support, and 3 says the refund has been
                    // arranged.
                    describeStr = "您的退税申请已通过审核，将尽快为您安排退款";
                    break;
                case 2:
                    describeStr = "您的退税申请未通过审核，请等待客服联系或点击页面底部按钮咨询在线客服";
                    break;
                case 3:
                    describeStr = "您的退税申请已安排退款，请留意账户金额变动";
                    break;
                case 4:
                    describeStr = "您的退税申请在安排退款时遇到问题，请等待客服联系或点击页面底部按钮咨询在线客服";
                    break;
                case 5:
                    describeStr = "";
                    break;
            }
            return describeStr;
        }
    }
}
