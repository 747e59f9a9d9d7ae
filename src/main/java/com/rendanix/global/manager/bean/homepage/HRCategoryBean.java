/*
 * Describes a home category block: an ad with image, name, link data and time window, plus catList
 * of HRCategoryCatListBean entries for the categories shown under it.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HRCategoryBean extends HomeBaseBean implements Serializable {
    /**
     * brandId : 0
     */
    public String brandId;
    public String catId;
    public String subcatId;
    public int physicalShop;
    public String shopId;
    @SerializedName("sort")
    public String sort;
    /**
     * startTime :
     * endTime :
     */
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("pointType")
    public String pointType;
    @SerializedName("searchWords")
    public String searchWords;
    /**
     * adUrl :
     * adName : 广告位名字
     */
    @SerializedName("adUrl")
    public String adUrl;
    @SerializedName("adName")
    public String adName;
    @SerializedName("adImg")
    public String adImg;
    public String newAdImg;
    /**
     * catName : 美妆/个护
     * catId : 4
     */
    @SerializedName("catList")
    public List<HRCategoryCatListBean> catList;
}
