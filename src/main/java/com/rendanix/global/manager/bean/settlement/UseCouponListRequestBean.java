/*
 * Request for the list of usable coupons: useCouponVo wraps the coupon parameters and
 * internalPromoCodeParam carries the comma-joined internal promo codes, alongside the presell type
 * and point use.
 */
package com.rendanix.global.manager.bean.settlement;

import java.util.List;

public class UseCouponListRequestBean {
    public Data useCouponVo;
    public PromoCodeData internalPromoCodeParam;

    public int presellType;
    /**
     * Primitive boolean, so it is false when not set, unlike the boxed usePoint in
     * UpdateTradeRequestBean.
     */
    public boolean usePoint;

    public class Data {
        public List<UseCouponListData> params;
    }

    public class UseCouponListData {
        public String code;
        public int allShopFlag;
        public String couponType;
        public String allShopIds;
        public String buyType;
        public String shopId;
        public String source;
    }

    public class PromoCodeData {
        public String internalPromoCodes;
        public String buyType;
        public String source; //来源标识    未传或者值为1，传给用户中心为普通商品 2已上线的来源为赠品 	5来源分享，5，6为一组，7，8为一组  目前forbidden:3 交易限制4  3，4为一组
    }

}
