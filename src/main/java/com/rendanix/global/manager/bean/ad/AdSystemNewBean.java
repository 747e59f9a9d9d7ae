/*
 * Response model for a list of ads with the same fields as AdSystemBean, except that each entry
 * holds one ImageBean instead of a keyed map and adds an otherId string. JumpContentBean and
 * ImageBean are declared here as their own Serializable classes, so instances are not
 * interchangeable with AdSystemBean's nested types even though their fields match. An ad entry is
 * read as identity and title, then image, then jump type and target, then weight, site, visibility
 * and page.
 */
package com.rendanix.global.manager.bean.ad;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class AdSystemNewBean extends ResponseBean implements Serializable {

    @SerializedName("time")
    public int time;

    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        @SerializedName("adId")
        public String adId;

        /**
         * A second identifier next to adId.
         */
        @SerializedName("otherId")
        public String otherId;

        @SerializedName("adType")
        public String adType;

        @SerializedName("adTitle")
        public String adTitle;

        /**
         * A single image object, null when the key is absent.
         */
        @SerializedName("images")
        public ImageBean images;

        /**
         * Boxed Integer, so it is null when absent and unboxing it then throws
         * NullPointerException.
         */
        @SerializedName("jumpType")
        public Integer jumpType;

        @SerializedName("jumpContent")
        public JumpContentBean jumpContent;

        @SerializedName("weight")
        public String weight;

        @SerializedName("mark")
        public String mark;

        @SerializedName("siteId")
        public String siteId;

        /**
         * Also boxed and nullable.
         */
        @SerializedName("isShow")
        public Integer isShow;
        //广告位置
        @SerializedName("page")
        public String page;


        /**
         * Each field is independent and nullable; nothing here decides which ones apply to a given
         * ad.
         */
        public static class JumpContentBean implements Serializable {
            @SerializedName("adUrl")
            public String adUrl;
            // 商品跳转
            @SerializedName("brandId")
            public String brandId;
            @SerializedName("productId")
            public String productId;

            // 分类广告类型跳转：一级分类跳转
            @SerializedName("catId")
            public String catId;
            @SerializedName("catName")
            public String catName;

            // 分类广告类型跳转：二级分类跳转
            @SerializedName("subcatId")
            public String subcatId;

            @SerializedName("subcatName")
            public String subcatName;

        }

        public static class ImageBean implements Serializable {
            @SerializedName("width")
            public Integer width;

            @SerializedName("height")
            public Integer height;

            @SerializedName("imgUrl")
            public String imgUrl;

            @SerializedName("size")
            public Integer size;

        }
    }
}
