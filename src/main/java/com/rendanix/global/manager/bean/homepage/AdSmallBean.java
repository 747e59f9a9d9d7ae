/*
 * Describes one small ad: its sort order, image, name and the ids and search words attached to it.
 * Gson fills the annotated fields from snake_case keys such as cat_id.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdSmallBean implements Serializable {

    /**
     * sort : 1
     * cat_id : 14
     * brand_id : 0
     * point_type : 3
     * ad_url : 51
     * ad_name : null
     * product_id : "aa"
     * ad_img : /group1/M00/00/00/rB8nJFarG-eAJpmtAAChtR3U6C4129.png
     */

    @SerializedName("sort")
    public int sort;
    @SerializedName("cat_id")
    public int catId;
    @SerializedName("brand_id")
    public String brandId;
    @SerializedName("point_type")
    public int pointType;
    @SerializedName("ad_url")
    public String adUrl;
    @SerializedName("ad_name")
    public String adName;
    @SerializedName("product_id")
    public String productId;
    @SerializedName("ad_img")
    public String adImg;
    @SerializedName("subcat_id")
    public String subcatId;
    public int physicalShop;
    public String shopId;
    public String searchWords;
}
