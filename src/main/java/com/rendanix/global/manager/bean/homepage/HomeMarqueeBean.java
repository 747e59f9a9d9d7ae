/*
 * Describes one marquee entry: text, image, link data, ids, time window and targeting fields such
 * as userType and userSex; HomeMarqueeListBean groups these entries.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeMarqueeBean implements Serializable {

    /**
     * id : 8
     * startTime : 1461222022000
     * catId : 1
     * brandId : 1
     * productId : 1
     * searchWords : abcd
     * endTime : 1463813996000
     * sort : 1
     * adName : abc
     * pointType : 1
     */
    @SerializedName("id")
    public String id;
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("catId")
    public String catId;
    @SerializedName("brandId")
    public String brandId;
    @SerializedName("productId")
    public String productId;
    @SerializedName("searchWords")
    public String searchWords;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("sort")
    public String sort;
    @SerializedName("adUrl")
    public String adUrl;
    @SerializedName("adName")
    public String adName;
    @SerializedName("adImg")
    public String adImg;
    @SerializedName("pointType")
    public String pointType;

    /**
     * This class does not extend HomeBaseBean, so it declares its own bpmAdId, with no annotation.
     */
    public String bpmAdId;

    /**
     * The JSON key is subcateId, spelled differently from the subcatId used by several other beans
     * here.
     */
    @SerializedName("subcateId")
    public String subcateId;
    public int physicalShop;
    public String shopId;

    @SerializedName("userType")
    public String userType;
    @SerializedName("userSex")
    public String userSex;
    /**
     * Stays false when the key is absent.
     */
    @SerializedName("secKill")
    public boolean secKill;


}
