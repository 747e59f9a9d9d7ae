/*
 * Product row of the home page recommendations, filled by Gson from JSON. It extends the base row
 * with product identity, crossed and uncrossed prices, stock counts, an activity window, a label
 * object and display strings. Several Java field names differ from their JSON keys, so match a
 * payload by the SerializedName value rather than the field name.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeRecommedProductBean extends HomePageRecommedBaseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;

    /**
     * JSON key productName lands in product_name; in the same way bn goes to product_bn and
     * imageUrl goes to productImageUrl below.
     */
    @SerializedName("productName")
    public String product_name;

    @SerializedName("productId")
    public String product_id;

    @SerializedName("bn")
    public String product_bn;

    @SerializedName("crossedPrice")
    public float crossedPrice;

    @SerializedName("unCrosedPrice")
    public float unCrosedPrice;

    @SerializedName("imageUrl")
    public String productImageUrl;

    @SerializedName("activityId")
    public String activityId;

    @SerializedName("realStore")
    public int realStore;

    @SerializedName("secKill")
    public boolean secKill;

    @SerializedName("umpLabelVo")
    public HomeLabelBean umpLabelVo;

    /**
     * Boxed Integer preset to -1, so unlike the primitive int fields around it, it can also hold
     * null.
     */
    @SerializedName("goodsStatus")
    public Integer goodsStatus = -1;

    @SerializedName("salePoint")
    public String salePoint;

    @SerializedName("groupUnitPrice")
    public String groupUnitPrice;

    @SerializedName("groupTag")
    public String groupTag;

    @SerializedName("productType")
    public int productType;

    @SerializedName("activityEndTime")
    public long activityEndTime;

    @SerializedName("activityStartTime")
    public long activityStartTime;

    @SerializedName("goodsExplain")
    public String goodsExplain;

    @SerializedName("produceCountry")
    public String produceCountry;

    @SerializedName("commentCount")
    public String commentCount;

    @SerializedName("countryFlag")
    public String countryFlag;

    @SerializedName("groupNum")
    public String groupNum;

    @SerializedName("marketable")
    public String marketable;

    @SerializedName("praiseCount")
    public String praiseCount;

    /**
     * 是否是自营商品
     */
    @SerializedName("isZiYin")
    public boolean isZiYin;

    //android 特有字段 判断当前item是否被选中
    public boolean isChecked = false;

    /**
     * No annotation, so under default Gson naming it binds to the JSON key beginTime.
     */
    public long beginTime;

    @SerializedName("store")
    public int store;
}
