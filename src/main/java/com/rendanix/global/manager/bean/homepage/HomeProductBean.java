/*
 * Gson and Java-serialization model of one product card in home-page product lists, built on
 * HomeBaseBean. Annotated fields come from the server JSON. The unannotated ones (type enum, shop
 * flag and location, original image, selection flag) are still matched by field name.
 */
package com.rendanix.global.manager.bean.homepage;

import com.rendanix.global.manager.bean.product.goods.PreSellVoBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeProductBean extends HomeBaseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;

    /**
     * Gson reads and writes these constants by name, so the JSON must send "normal" or "article"
     * exactly, and renaming a constant breaks that.
     */
    public enum NativeProductType {
        normal,//正常商品
        article;//文章

    }

    public NativeProductType mNativeProductType;
    /**
     * hasPhysicalShop is a plain int flag with no annotation, separate from the three-state
     * realStore code further down.
     */
    public int hasPhysicalShop; // 0 为无实体店 1 则有实体店 ;
    public String originImg;
    public double physicalShopLatitude; // 门店纬度 ;
    public double physicalShopLongitude; // 门店经度 ;
    @SerializedName("bn")
    public String productBn;


    @SerializedName("commentCount")
    public String commentCount;

    @SerializedName("praiseCount")
    public String praiseCount;

    /**
     * 可购买数量
     */
    @SerializedName("store")
    public int store;

    /**
     * "$999"，$前面是什么币种不一定
     */
    @SerializedName("saleCount")
    public String saleCount;


    @SerializedName("imageUrl")
    public String imageUrl;


    @SerializedName("productName")
    public String productName;

    /**
     * 原币价格,单位分
     */
    @SerializedName("price")
    public long price;

    @SerializedName("crossedPrice")
    public long crossedPrice;

    @SerializedName("unCrosedPrice")
    public long unCrosedPrice;

    @SerializedName("productType")
    public int productType;//1、跳转商品页面  2、跳转到普通文章（图文的文章带列表图） 3、跳转到视频文章


    @SerializedName("salePoint")
    public String salePoint;

    /**
     * true or false
     */
    @SerializedName("canShop")
    public boolean canShop;


    /**
     * "countryFlag":"国旗",
     */
    @SerializedName("countryFlag")
    public String countryFlag;


    @SerializedName("marketable")
    public String marketable;


    @SerializedName("activityId")
    public String activityId;


    @SerializedName("produceCountry")
    public String produceCountry;

    @SerializedName("productId")
    public String productId;


    @SerializedName("flagXsqg")
    public boolean flagXsqg;


    /**
     * Stays -1 only when the key is absent and Gson builds the object through its no-arg
     * constructor. Because it is a boxed Integer it can also be null, so unboxing needs a check.
     */
    @SerializedName("goodsStatus")
    public Integer goodsStatus = -1;

    @SerializedName("umpLabelVo")
    public HomeLabelBean umpLabelVo;

    /**
     * Not annotated and not transient, so Gson still writes it to JSON and reads it back under the
     * key "isChecked".
     */
    public boolean isChecked = false;

    @SerializedName("secKill")
    public boolean secKill;


    @SerializedName("presellFlag")
    public boolean presellFlag;

    @SerializedName("preSellVo")
    public PreSellVoBean preSellVo;


    /**
     * 实体店面标识 0数据不变 1有实体店数据 2无实体店数据
     */
    @SerializedName("realStore")
    public int realStore;


    /**
     * 实体店显示文案
     */
    @SerializedName("shopKmDesc")
    public String shopKmDesc;


    //新人价显示标识
    @SerializedName("showNewUserPrice")
    public boolean showNewUserPrice;

    //老人价显示标识
    @SerializedName("showOldUserPrice")
    public boolean showOldUserPrice;


}
