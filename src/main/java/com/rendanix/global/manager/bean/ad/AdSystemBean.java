/*
 * Response model for a list of ads, each entry describing what to show and where a tap leads.
 * DataBean holds the id, type, title, weight, mark, site, visibility and page placement of one ad.
 * Its jumpContent gives the target: a web URL, a brand and product, or a first- or second-level
 * category with id and name. Its images map goes from a string key to an ImageBean with width,
 * height, URL and size. Every nested class implements Serializable as well.
 */
package com.rendanix.global.manager.bean.ad;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public final class AdSystemBean extends ResponseBean implements Serializable {

    @SerializedName("time")
    public int time;
    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        @SerializedName("adId")
        public String adId;
        @SerializedName("adType")
        public String adType;
        @SerializedName("adTitle")
        public String adTitle;
        /**
         * Boxed Integer, so a missing key leaves null rather than 0, and unboxing that null throws
         * NullPointerException.
         */
        @SerializedName("jumpType")
        public Integer jumpType;
        @SerializedName("jumpContent")
        public JumpContentBean jumpContent;
        /**
         * weight arrives as text, so ordering by it needs parsing to a number first.
         */
        @SerializedName("weight")
        public String weight;
        @SerializedName("mark")
        public String mark;
        @SerializedName("siteId")
        public String siteId;
        /**
         * Boxed like jumpType, so it can be null as well as a number.
         */
        @SerializedName("isShow")
        public Integer isShow;
        //广告位置
        @SerializedName("page")
        public String page;
        /**
         * The map is null when the key is absent, and a lookup with a key not in it returns null.
         */
        @SerializedName("images")
        public Map<String, ImageBean> images;


        public static class JumpContentBean implements Serializable{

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

        /**
         * Width, height and size are boxed Integers and may be null.
         */
        public static class ImageBean implements Serializable{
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
