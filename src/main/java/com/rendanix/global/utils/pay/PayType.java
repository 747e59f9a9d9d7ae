package com.rendanix.global.utils.pay;

/**
 * Channel codes that PayManager switches on in both pay2 and onPayResult.
 */
public interface PayType {

    //微信
    int WECHAT = 20;

    //支付宝
    int ALIPAY = 2;

    //银联支付
    int UNIONPAY = 10;

    //预存款
    int DEPOSIT = 11;

    //翼支付
    int BESTPAY = 22;

}
