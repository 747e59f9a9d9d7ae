/*
 * Response holding a member's profile summary for the personal centre: identity, contact,
 * balances, counters, flags and tags, all in one inner Data object.
 */
package com.rendanix.global.manager.bean;

import com.rendanix.global.manager.bean.usercenter.TagsBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 会员个人中心基本信息
 */

public class MemberInfoBean extends ResponseBean {
    public Data data;

    /**
     * Primitive fields fall back to 0 or false when a key is missing; for isHomeOwner that 0 means
     * yes under its own comment, so a missing key does not give the stated default of 1.
     */
    public class Data {
        /* 会员ID */
        @SerializedName("memberId")
        public int memberId;

        /* 图片名称 */
        @SerializedName("headImg")
        public String headImg;

        /* 别名 */
        @SerializedName("nickName")
        public String nickName;

        /**
         * bindPhone, grade, advance and defaultAddr are all strings, so numeric values such as the
         * advance balance need parsing before arithmetic.
         */
        @SerializedName("bindPhone")
        public String bindPhone;

        /* 会员等级ID */
        @SerializedName("grade")
        public String grade;

        /* 预付款帐额 */
        @SerializedName("advance")
        public String advance;

        /* 默认地址 */
        @SerializedName("defaultAddr")
        public String defaultAddr;

        /**
         * predPayPaswSet is a string, not a boolean, so callers compare its text.
         */
        @SerializedName("predPayPaswSet")
        public String predPayPaswSet;

        /* 是否是亲子达宝带的新会员 0：是，1：不是，默认为1 */
        @SerializedName("isHomeOwner")
        public int isHomeOwner;
        /**
         * 注册**年
         */
        @SerializedName("registerYear")
        public long registerYear;

        /**
         * Has no SerializedName, so its key follows the field name under the naming policy; when
         * the key is missing it stays 0.
         */
        public long orderCount;

        /**
         * 惠金
         */
        @SerializedName("totalPoints")
        public long totalPoints;

        /**
         * An encrypted string form of the member id, sent alongside the int memberId.
         */
        @SerializedName("memberIdEncrypt")
        public String memberIdEncrypt;
        /**
         * 是否是新用户。true：是新用户，false：不是新用户
         */
        @SerializedName("newUser")
        public boolean newUser;

        /**
         * tags is null rather than empty when the key is absent.
         */
        @SerializedName("tags")
        public List<TagsBean> tags;

        /**
         * 注册是否在24小时内
         */
        public boolean registerIn24Hour;
        /**
         * 绑定openId
         */
        public boolean hasOpenId;
        /**
         * 是否是推广员，默认为false
         */
        public boolean promoter;
        /**
         * 有没有点过推广，默认返回文字显示立即点击
         */
        public boolean hasAppMoney;
    }
}
