package com.rendanix.global.ui.widget.pay;

/**
 * Description:支付方式常量
 * <p>
 */

public class PayConstant {
    /**
     * Compared with Payments.code in LYCPaymentView.getDrawable to pick a local icon.
     */
    public static final long PAY_APLIPAY = 6;
    //支付宝
    public static final long PAY_WX = 6;
    //微信
    public static final long PAY_UNIONPAY = 10;//银联
}
