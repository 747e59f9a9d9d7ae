package com.rendanix.global.manager.bean.offline;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response listing coupons for a store, each DataBean mirroring one coupon record with its texts,
 * limits, amounts, time windows and state flags. Many fields are typed Object, so their JSON
 * values arrive untyped and must be checked before use as numbers, strings or dates.
 */
public class OfflineStoreCouponBean extends ResponseBean implements Serializable{
    public int time;
    public List<DataBean> data;

    public static class DataBean implements Serializable{
        public int id;
        public String name;
        public String info;
        public String tips;
        public int limitNum;
        public int maxNum;
        public Object maxUseTimes;
        public Object maxMemberUseTimes;
        public Object maxMemberUseType;
        public String userGrade;
        public String userTags;
        public int type;
        /**
         * conAmount and amount are integral, and conAmountDouble and amountDouble repeat them as
         * doubles; both pairs are read from the JSON, and this class derives neither from the
         * other.
         */
        public long conAmount;
        public int amount;
        public Object discount;
        public Object maxDiscountAmount;
        /**
         * Typed Object, unlike obtainStartTime and obtainEndTime below, which are longs.
         */
        public Object effectStartTime;
        public Object effectEndTime;
        public String couponDepartment;
        public int receiveNum;
        public int saleChannelLimit;
        public int shopId;
        public boolean dynamic;
        public boolean plat;
        /**
         * isGet and obtained are separate flags; this class does not keep them in step.
         */
        public boolean isGet;
        public Object prefix;
        public int obtainUserType;
        public Object source;
        public Object departmentName;
        public Object channel;
        public Object remindDays;
        public Object syncCode;
        public Object syncBatchId;
        public Object saleChannelLimitTag;
        public Object createTime;
        public Object updateTime;
        public Object createAccountId;
        public Object updateAccountId;
        public String remark;
        /**
         * Window in which the coupon can be obtained, held as long values.
         */
        public long obtainStartTime;
        public long obtainEndTime;
        public Object validDaysLimit;
        public Object actDaysLimit;
        public Object limitScene;
        public Object goodsFilters;
        public double conAmountDouble;
        public double amountDouble;
        public Object maxDiscountAmountDouble;
        public boolean phoneLimited;
        public boolean firstDeviceLimited;
        public boolean firstOrderLimited;
        public Object firstOrderType;
        public boolean bindUser;
        public boolean reused;
        public boolean vaildGoods;
        public boolean addIncome;
        public boolean obtained;
    }
}
