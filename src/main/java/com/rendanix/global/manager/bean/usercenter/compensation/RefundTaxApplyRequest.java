/*
 * Request model for a tax refund claim. settleClaimVo holds the claim fields: shop, refund
 * account, reason, image, amount, express number and order id. getAccountType turns a Chinese
 * account label into the code that claimAccountType expects. It returns the code and does not set
 * the field, so the caller must assign the result.
 */
package com.rendanix.global.manager.bean.usercenter.compensation;

import java.io.Serializable;

public class RefundTaxApplyRequest implements Serializable {

    /**
     * Claim payload; the request sends nothing else.
     */
    public SettleClaimVo settleClaimVo;


    /**
     * Maps 支付宝 (Alipay) to aliPay, 微信 (WeChat) to weiPay and 银行卡 (bank card) to uniCart. It is the
     * reverse of RefundTaxDetailResponse.getAccountTypeDescribe. A null label throws
     * NullPointerException.
     */
    public String getAccountType(String accountType) {
        String returnAccountType = "";
        switch (accountType){
            case "支付宝":
                returnAccountType = "aliPay";
                break;
            case "微信":
                returnAccountType = "weiPay";
                break;
            case "银行卡":
                returnAccountType = "uniCart";
                break;
            // Unmatched labels fall back to aliPay, so a misspelled label silently submits an
            // Alipay account type.
            default:
                returnAccountType = "aliPay";
                break;
        }

        return returnAccountType;
    }


    /**
     * Non-static inner class, so creating it in code needs an enclosing RefundTaxApplyRequest
     * instance, as in request.new SettleClaimVo().
     */
    public class SettleClaimVo{
        /**
         * 商家id
         */
        public String shopId;


        /**
         * 退款账户
         */
        public String claimAccount;
        /**
         * 退款账户姓名
         */
        public String claimAccountName;
        /**
         * 退款账户类型 weiPay微信,aliPay支付宝,uniCart银行卡
         */
        public String claimAccountType;
        /**
         * 理赔说明
         */
        public String claimReason;
        /**
         * 图片
         */
        public String imageUrl;
        /**
         * 理赔申请金额
         */
        public double claimAmount;
        /**
         * 快递单号
         */
        public String  expressNo;
        /**
         * 申请退税订单号
         */
        public String orderId;

    }

}
