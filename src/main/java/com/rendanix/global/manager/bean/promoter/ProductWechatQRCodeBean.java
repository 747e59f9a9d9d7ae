/*
 * Response wrapper whose only payload is the single string returned in data for the product's QR
 * code.
 */
package com.rendanix.global.manager.bean.promoter;

import com.rendanix.global.manager.bean.ResponseBean;

/**
 * 获取单个商品的微信小程序链接二维码
 */

public class ProductWechatQRCodeBean extends ResponseBean {

    public String data;
}
