/*
 * Describes a product ad block on the home page: a single product with its ad image, name, time
 * window and link data, plus productList of ProductAdItem entries.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HRProductAdBean extends HomeBaseBean implements Serializable {
    /**
     * sort : 1
     * startTime : 1469669544000
     * endTime : 1472262569000
     * pointType : 3
     * productId : 90001097
     * adUrl : 90001097
     * adName : about
     * productName : [广州版]海外购(鲜活)凤梨酥215g(6个月以上安心吃)
     */
    private static final long serialVersionUID = 6500977941089159715L;
    @SerializedName("sort")
    public String sort;
    /**
     * startTime and endTime are kept as strings even though the sample values are numeric, so
     * comparisons need parsing first.
     */
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("pointType")
    public String pointType;
    @SerializedName("productId")
    public String productId;
    @SerializedName("adUrl")
    public String adUrl;
    @SerializedName("adName")
    public String adName;
    @SerializedName("productName")
    public String productName;
    @SerializedName("productImg")
    public String productImg;
    @SerializedName("adImg")
    public String adImg;
    public String newAdImg;
    @SerializedName("productList")
    public ArrayList<ProductAdItem> productList;
    public boolean showLine;
    /**
     * isNav is a String flag, not a boolean.
     */
    @SerializedName("isNav")
    public String isNav;
    @SerializedName("searchWords")
    public String searchWords;
    public String catId;
    public String brandId;
    public String subcatId;
    public int physicalShop;
    public String shopId;


}
