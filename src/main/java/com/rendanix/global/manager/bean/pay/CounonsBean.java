/*
 * Models a coupon-summary response that Gson fills from JSON. The top-level data object carries
 * the total discount amount, the usable coupon count and a list of activity groups. Each group
 * holds its coupons' validity windows and their full records. Keys absent from the JSON leave
 * fields at Java defaults: 0, false or null.
 */
package com.rendanix.global.manager.bean.pay;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CounonsBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public Data data;

    /**
     * Not annotated, so Gson binds it to a JSON key spelled exactly "time"; it stays 0 when that
     * key is missing.
     */
    public int time;

    public class Data implements Serializable{
        //总优惠金额
        public double totalCouponAmount;
        //可用优惠卷张数
        public int totalCouponCount;
        @SerializedName("coupons")
        public List<Coupons> coupons;
    }


    /**
     * couponAmount and couponCount are ints, unlike the double total in Data, so a fractional JSON
     * number for either fails parsing.
     */
    public class Coupons implements Serializable{
        public String activityName;
        public int couponAmount;
        public int couponCount;
        @SerializedName("couponsList")
        public List<CouponsList> couponsList;
        @SerializedName("couponsDetailList")
        public List<CouponsDetailList> couponsDetailList;
    }


    public class CouponsList implements Serializable{
        //优惠卷到期时间
        public long effectEndTime;
        //优惠卷开始时间
        public long effectStartTime;
    }

    /**
     * Every value comes from the same-named JSON key; several number-like values, such as
     * maxDiscountAmount, maxUseTimes and remindDays, are Strings and must be parsed by callers.
     */
    public class CouponsDetailList implements Serializable{


        public int actDaysLimit;
        public boolean addIncome;
        public double amount,amountDouble;

        public boolean bindUser;
        public String channel;

        public double conAmount,conAmountDouble;

        public String couponDepartment;
        public int createAccountId;
        public long createTime;
        public boolean del;
        public String departmentName;
        public String discount;
        public boolean dynamic;

        public long effectEndTime,effectStartTime;

        public boolean firstDeviceLimited;
        public boolean firstOrderLimited;
        public int firstOrderType;
        public boolean reused;
        public int id;
        public String info;
        public int limitNum;
        public String limitScene;
        public String maxDiscountAmount, maxDiscountAmountDouble,maxMemberUseTimes,syncCode,tips;
        public int maxMemberUseType;
        public int maxNum,validDaysLimit,saleChannelLimit,shopId,source,syncBatchId,type;
        public String maxUseTimes,userGrade,userTags,name,obtainEndTime, obtainStartTime;
        public int obtainUserType,updateAccountId;
        public boolean obtained,phoneLimited,plat;
        public String prefix,remark,remindDays;
        public int ver;
        /**
         * Spelled vaildGoods, so Gson matches only a JSON key with that exact spelling.
         */
        public boolean vaildGoods;
        public long updateTime;
        public String saleChannelLimitTag;
    }
}
