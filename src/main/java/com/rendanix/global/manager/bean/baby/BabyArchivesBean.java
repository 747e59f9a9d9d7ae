/*
 * Response whose data gathers one archive view: the selected baby, all babies, activities,
 * products and coupons. DataBean and its nested SelectBabyBean and ActivitysBean extend
 * BabyBaseBean, so each carries that class's BabyMesssageType int next to its own fields. The
 * lists use BabyBean, BabyProductBean and BabyCouponBean from the same package.
 */
package com.rendanix.global.manager.bean.baby;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class BabyArchivesBean extends ResponseBean {


    @SerializedName("time")
    public int time;

    @SerializedName("data")
    public DataBean data;

    public static class DataBean extends BabyBaseBean {

        @SerializedName("selectBaby")
        public SelectBabyBean selectBaby;

        @SerializedName("allBabys")
        public List<BabyBean> allBabys;

        @SerializedName("activitys")
        public List<ActivitysBean> activitys;

        @SerializedName("productVOs")
        public List<BabyProductBean> productVOs;

        @SerializedName("coupons")
        public List<BabyCouponBean> coupons;

        /**
         * Holds the same profile fields as BabyBean but is its own class, without showMask,
         * itemType or MultiItemEntity.
         */
        public static class SelectBabyBean extends BabyBaseBean {
            @SerializedName("babyNickName")
            public String babyNickName;

            @SerializedName("babyId")
            public int babyId;

            @SerializedName("ageGroup")
            public String ageGroup;

            @SerializedName("birthDayStr")
            public String birthDayStr;

            /**
             * babyBirthDay and birthDayStr are separate keys, and nothing here keeps them in step.
             */
            @SerializedName("babyBirthDay")
            public long babyBirthDay;

            @SerializedName("babySex")
            public int babySex;

            @SerializedName("babyHeadImg")
            public String babyHeadImg;

            @SerializedName("babyBackImg")
            public String babyBackImg;
        }

        /**
         * Same fields as BabyActivityBean.DataBean, but this one extends BabyBaseBean.
         */
        public static class ActivitysBean extends BabyBaseBean {
            @SerializedName("adId")
            public String adId;

            @SerializedName("actName")
            public String actName;

            @SerializedName("actImg")
            public String actImg;

            @SerializedName("actUrl")
            public String actUrl;

            @SerializedName("imgWidth")
            public String imgWidth;

            @SerializedName("imgHeigth")
            public String imgHeigth;

            @SerializedName("sort")
            public int sort;
        }
    }
}
