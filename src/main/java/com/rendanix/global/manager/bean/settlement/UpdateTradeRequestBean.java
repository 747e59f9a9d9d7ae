/*
 * Request body for updating settlement. params holds every argument, and operType picks what the
 * update does. Coupons travel as a list of UseCouponListData, while lucky money, internal promo
 * codes, pickup shops and invalid products travel as comma-joined strings. params and couponParams
 * are created up front, so callers can fill fields without creating holders; tradeParams starts
 * null.
 */
package com.rendanix.global.manager.bean.settlement;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建更新结算信息的请求实体类
 */

public class UpdateTradeRequestBean {
    public UpdateParams params = new UpdateParams();

    /**
     * Ordinals run from 0 (CACHE) to 13 (REMOVE_INVALID_PRODUCT), so the 2 and 3 noted beside the
     * first two constants are not their ordinals. operType below is a plain int, so the number
     * sent is chosen where the request is built.
     */
    public enum OperType {
        CACHE,//2.只缓存所有参数
        NORMAL,//3.常规操作, 写入数据库
        COUPON_USE,//优惠券使用
        COUPON_CANCEL, //优惠券取消
        POINT_USE, //积分使用
        POINT_CANCEL, //积分取消
        DELIVERY_TYPE_SWITCH, //配送方式切换
        CARD_SWITCH, //支持配送切换
        SHIPPING_ADDRESS_SWITCH,//收货地址切换
        INTERNAL_PROMO_CODE_USE, //使用内购优惠券
        INTERNAL_PROMO_CODE_CANCEL, //取消使用内购优惠券
        LUCKY_MONEY_USE,//使用红包
        LUCKY_MONEY_CANCEL,//取消使用红包
        REMOVE_INVALID_PRODUCT  //把无效商品摘掉
    }

    public class UpdateParams {

        public String luckyMoneyCodes; //红包码, 多个例如 "code1,code2,code3"
        public String deliveryShopIds;//自提门店, 勾选三公里商品才需传, 逗号间隔
        public String finCardCodes;
        public String internalPromoCodes;//内购优惠码code内购多码，逗号间隔
        public TradeParams tradeParams;
        public int operType;
        public String shopid;
        /**
         * This Long and the Boolean fields below are boxed, so null means not set, which is
         * distinct from 0 or false.
         */
        public Long usePointCount;
        public String invalidProductIds;//终端无效商品，格式"userId1,userId2"
        public Boolean usePoint; //是否积分全抵扣
        public int presellType;
        public String channelType;
        public Boolean isThreeKm;
        public String cardId;
        public String buyType;
        //"buyType" : "buy,redeem" //如果是全新订单要包含兑换订单的话，需要增加参数buyType
        public int deliveryType; //0-快递，1-自提
        public long addrId;
        public long memberId;//用户ID
        public String source = "android"; //android传"android"；ios传"ios"
        /**
         * Starts empty rather than null; add one entry for each coupon to apply.
         */
        public List<UseCouponListData> couponParams = new ArrayList<>();
    }

    /**
     * Has the same fields as UseCouponListRequestBean.UseCouponListData but is a separate type, so
     * values must be copied field by field between them.
     */
    public class UseCouponListData {
        public String code;
        public int allShopFlag;
        public String couponType;
        public String allShopIds;
        public String buyType;
        public String shopId;
        public String source;
    }


    public class TradeParams {

        public String clientIp;//终端ip  降级功能使用：clientIp参数失效，使用eCode参数
        public String eCode;
    }
}
