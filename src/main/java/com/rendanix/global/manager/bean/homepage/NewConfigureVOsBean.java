/*
 * Gson model for configured home-page buttons grouped under four JSON keys (tagName, brand, cat,
 * activite). Each group is a list of the same ConfigureBean type, so code that handles one group's
 * items handles all four.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewConfigureVOsBean extends HomeBaseBean {

    @SerializedName("tagName")
    public List<ConfigureBean> tagName;
    @SerializedName("brand")
    public List<ConfigureBean> brand;
    @SerializedName("cat")
    public List<ConfigureBean> cat;
    @SerializedName("activite")
    public List<ConfigureBean> activite;

    /**
     * Unlike HomePageBean.Configures, page and pointType are Strings here and imgWidth/imgHeight
     * are present, so the two item types cannot be mapped by plain assignment.
     */
    public static class ConfigureBean {
        @SerializedName("name")
        public String name;
        @SerializedName("fontColor")
        public String fontColor;
        @SerializedName("page")
        public String page;
        @SerializedName("id")
        public String id;
        /**
         * sort is an int, so a missing key gives 0, which ties with any item sent as 0.
         */
        @SerializedName("sort")
        public int sort;
        @SerializedName("brandId")
        public String brandId;
        @SerializedName("catId")
        public String catId;
        @SerializedName("bpmAdId")
        public String bpmAdId;
        @SerializedName("img")
        public String img;


        @SerializedName("url")
        public String url;
        @SerializedName("btnId")
        public String btnId;


        @SerializedName("btnType")
        public String btnType;


        @SerializedName("startTime")
        public String startTime;
        @SerializedName("endTime")
        public String endTime;
        @SerializedName("isDefault")
        public String isDefault;
        @SerializedName("tabMark")
        public String tabMark;
        /**
         * userType is a primitive int, so a response without it reads as 0.
         */
        @SerializedName("userType")
        public int userType;
        @SerializedName("pointType")
        public String pointType;

        @SerializedName("imgWidth")
        public String imgWidth;
        @SerializedName("imgHeight")
        public String imgHeight;

    }
}
