/*
 * Product card for baby screens, a plain class with no base type. It holds ids, name and image,
 * prices, an activity window, praise, comment and sale counts, stock and status.
 */
package com.rendanix.global.manager.bean.baby;

import com.google.gson.annotations.SerializedName;

public final class BabyProductBean {

    @SerializedName("productId")
    public long productId;

    @SerializedName("goodsId")
    public long goodsId;

    @SerializedName("productName")
    public String productName;

    @SerializedName("imageKey")
    public String imageKey;

    @SerializedName("imageUrl")
    public String imageUrl;

    /**
     * price is a long while mkPrice, unCrosedPrice and crossedPrice are ints, so arithmetic that
     * mixes them widens to long.
     */
    @SerializedName("price")
    public long price;

    @SerializedName("secKill")
    public boolean secKill;

    /**
     * Image width and height arrive as strings, not numbers.
     */
    @SerializedName("imgWidth")
    public String imgWidth;

    @SerializedName("imgHeight")
    public String imgHeight;

    @SerializedName("activityId")
    public String activityId;

    /**
     * The activity start and end are ints, unlike the long sysDate.
     */
    @SerializedName("activityStartTime")
    public int activityStartTime;
    @SerializedName("activityEndTime")
    public int activityEndTime;

    @SerializedName("praiseCount")
    public int praiseCount;

    @SerializedName("commentCount")
    public int commentCount;

    /**
     * Set to 0 explicitly, the same as the int default; it stays 0 when the key is absent.
     */
    @SerializedName("sort")
    public int sort = 0;

    @SerializedName("sysDate")
    public long sysDate;

    @SerializedName("realStore")
    public int realStore;

    @SerializedName("saleCount")
    public int saleCount;
    @SerializedName("productType")
    public int productType;

    @SerializedName("shopType")
    public int shopType;
    @SerializedName("mkPrice")
    public int mkPrice;
    @SerializedName("unCrosedPrice")
    public int unCrosedPrice;
    @SerializedName("crossedPrice")
    public int crossedPrice;
    @SerializedName("store")
    public int store;

    /**
     * marketable is a string while goodsStatus is an int.
     */
    @SerializedName("marketable")
    public String marketable;

    @SerializedName("goodsStatus")
    public int goodsStatus;
}
