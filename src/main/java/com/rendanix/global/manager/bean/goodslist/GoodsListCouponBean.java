/*
 * Holds a coupon lookup reply nested two levels deep: data is a RespnseData with a flag, and its
 * own data holds the coupon's name, amounts, limits, ids and effective time span.
 */
package com.rendanix.global.manager.bean.goodslist;

import com.rendanix.global.manager.bean.ResponseBean;

public class GoodsListCouponBean extends ResponseBean {

    public RespnseData data;

    public class RespnseData {
        public boolean flag;
        public Data data;
    }

    public class Data {
        public String name;  //优惠券名称
        public long amount;
        /**
         * conAmount is an int while amount is a long; conAmountStr carries the text form.
         */
        public int conAmount;
        public int actDaysLimit;
        public boolean dynamic;
        public long effectStartTime; //领取时间
        public String couponId; //优惠券id
        public String conAmountStr; //使用限制
        public String info; //提示语句
        public String daysLimitStr;
        public String activityId; //活动id
        public int validDaysLimit;
        public long effectEndTime; //结束时间
    }

}
