/*
 * Holds sign-in coupon data in a ResponseBean: sgintitle, sgintips and sginrule text, an int
 * status, content and two URLs.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

/**
 * 签到券的封装
 */
public final class GodCouponBean extends ResponseBean implements Serializable {

    public DataEntity data;

    public static class DataEntity implements Serializable {
        public String sgintitle, sgintips, sginrule;

        public int status;
        public String content;
        public String openUrl;
        public String imgUrl;
    }
}
