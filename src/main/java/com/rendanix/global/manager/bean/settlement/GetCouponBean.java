package com.rendanix.global.manager.bean.settlement;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：订单结算页获取可用优惠券
 */
public class GetCouponBean extends ResponseBean implements Serializable {

    /**
     * Gson fills this from the "data" object and reads two lists. Either list stays null when the
     * server leaves it out, so check for null before iterating.
     */
    public class Data {

        /**
         * 可用优惠券列表
         * availableItems
         * 不可用优惠券列表
         * unableItems
         */
        @SerializedName("availableItems")
        public List<Items> availableItems;// 可用卡券
        /**
         * Coupons that cannot be applied to this order are still returned here, so both lists
         * share the Items shape.
         */
        @SerializedName("unableItems")
        public List<Items> unableItems;//不可用卡券
    }

    public class Items {
        /**
         * code 服务端生成
         * name 优惠券名称
         * info 优惠券描述
         * amount 优惠券面值
         * discount 折扣
         * type 卡券类型（1满减券2运费券）
         * shopName 店铺名称
         * effectStartTime 开始时间
         * effectEndTime 结束时间
         * couponStatus 1-可用2不可用（已使用）
         */
        public String code;
        public String name;
        public String info;
        /**
         * amount and discount are primitive ints, so a missing key reads as 0 rather than null.
         */
        public int amount;
        public int discount;
        public int type;
        public String shopName;
        /**
         * effectStartTime and effectEndTime are boxed Longs and are null when absent. Unboxing
         * them without a check throws.
         */
        public Long effectStartTime;
        public Long effectEndTime;
        public int couponStatus;
        /**
         * Nothing in this class sets ischeck. It stays false unless a response or caller sets it.
         */
        public boolean ischeck = false;
    }

    @SerializedName("data")
    public Data data;

}
