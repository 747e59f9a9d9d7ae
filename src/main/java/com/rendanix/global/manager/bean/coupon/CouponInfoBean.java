/*
 * Holds a coupon response: a time value and a payload of coupon ids with start and end times.
 */
package com.rendanix.global.manager.bean.coupon;

import com.rendanix.global.manager.bean.ResponseBean;

public class CouponInfoBean extends ResponseBean {

    public int time;
    public DataBean data;


    public static class DataBean {
        public String couponIds;
        public String startTime;
        public String endTime;
    }
}
