/*
 * Describes a banner ad, and through list further HomeBannerBean entries, so banners nest as a
 * tree; smallList adds AdSmallBean items that belong with it.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBannerBean extends HomeBaseBean implements Serializable {
    /**
     * Same serialVersionUID as HomeBaseBean; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 6500977941089159715L;
    /**
     * 主键id
     */
    @SerializedName("id")
    public String id;
    /**
     * adImg : /group1/M00/00/01/CmSAoFcAf8WAe4tAAAGzyVExS2o885.png
     * adName : 友情链接
     * adBackImg : /group1/M00/00/01/CmSAoFcAf8WAe4tAAAGzyVExS2o885.png
     * isNav : T
     * pointType : 1
     * searchWords : "af"
     * catId : 9873
     * brandId : 9873
     * productId : abcdefgu
     * physicalShop : 0
     * shopId : 9875
     * subcatId:9876
     */
    @SerializedName("adImg")
    public String adImg;
    @SerializedName("adName")
    public String adName;
    @SerializedName("adUrl")
    public String adUrl;
    @SerializedName("adBackImg")
    public String adBackImg;
    @SerializedName("isNav")
    public String isNav;
    @SerializedName("pointType")
    public String pointType;
    @SerializedName("searchWords")
    public String searchWords;
    /**
     * Its element type is HomeBannerBean itself, so each child can hold its own list; code walking
     * it must stop at null or empty lists.
     */
    @SerializedName("list")
    public ArrayList<HomeBannerBean> list;
    /**
     * Has no annotation, so its key is the field name.
     */
    public ArrayList<AdSmallBean> smallList;

    public String catId;
    public String brandId;
    public String productId;
    public String subcatId;
    public int physicalShop;
    public String shopId;

    public int tabStyle;//1:默认显示，小图滚动 2：0个，小图固定   3：小图固定,最多6个，小图位置大小高度默认不变，只要放文字就可以占满
}
