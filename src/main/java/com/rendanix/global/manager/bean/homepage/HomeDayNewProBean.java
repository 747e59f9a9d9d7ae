/*
 * Describes a brand's daily new-products block: brand id, name, logo and picture, a
 * newProductCount total, and newProductList with one NewProductListBean per product.
 * newProductCount is read separately from the list, so nothing here ties it to
 * newProductList.size().
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeDayNewProBean extends HomeBaseBean implements Serializable {
    /**
     * brandId : 0
     * goodPicUrl : /group1/M00/00/08/rB8nJFcLsY6AK-SbAABKSnseI-g25_120X120.png
     * brandLogo : /group1/M00/00/08/rB8nJFcLuCSANp-aAABO3UZY4DI338_290X120.png
     * newProductList : [{"shopId":0,"goodsId":2011,"productId":2011,"realStore":0,"store":1000,"mkPrice":0,"imageUrl":"/group1/M00/00/05/ChAAEFW7eFeAFEDGAAFtNTonVew812.jpg","originImg":"/group1/M00/00/05/ChAAEFW7eFeAFEDGAAFtNTonVew812.jpg","imageKey":"158803","productName":"索尔 （SOLE）E36跑步/健身凳仰卧板收腹器哑铃凳仰卧起坐板古铜黑Y50","price":200,"crossedPrice":0,"unCrosedPrice":200,"commentCount":1,"praiseCount":0,"shopType":2,"marketable":"正常售卖","productType":1,"canShop":true,"payNum":0,"saleCount":0,"sysDate":1474191223000,"bpmAdId":"","sort":0,"activityStartTime":0,"activityEndTime":0,"activityId":"","flagXsqg":false,"showOldUserPrice":true,"showNewUserPrice":true,"imgWidth":"","imgHeight":"","goodsStatus":1,"secKill":false,"presellFlag":false}]
     * brandName : moto
     * newProductCount : 151
     */
    @SerializedName("brandId")
    public String brandId;
    @SerializedName("goodPicUrl")
    public String goodPicUrl;
    @SerializedName("brandLogo")
    public String brandLogo;
    @SerializedName("brandName")
    public String brandName;
    /**
     * An int count; an absent key leaves it at 0.
     */
    @SerializedName("newProductCount")
    public int newProductCount;
    /**
     * shopId : 0
     * goodsId : 2011
     * productId : 2011
     * realStore : 0
     * store : 1000
     * mkPrice : 0
     * imageUrl : /group1/M00/00/05/ChAAEFW7eFeAFEDGAAFtNTonVew812.jpg
     * originImg : /group1/M00/00/05/ChAAEFW7eFeAFEDGAAFtNTonVew812.jpg
     * imageKey : 158803
     * productName : 索尔 （SOLE）E36跑步/健身凳仰卧板收腹器哑铃凳仰卧起坐板古铜黑Y50
     * price : 200
     * crossedPrice : 0
     * unCrosedPrice : 200
     * commentCount : 1
     * praiseCount : 0
     * shopType : 2
     * marketable : 正常售卖
     * productType : 1
     * canShop : true
     * payNum : 0
     * saleCount : 0
     * sysDate : 1474191223000
     * bpmAdId :
     * sort : 0
     * activityStartTime : 0
     * activityEndTime : 0
     * activityId :
     * flagXsqg : false
     * showOldUserPrice : true
     * showNewUserPrice : true
     * imgWidth :
     * imgHeight :
     * goodsStatus : 1
     * secKill : false
     * presellFlag : false
     */
    @SerializedName("newProductList")
    public List<NewProductListBean> newProductList;

    /**
     * Static nested, so entries exist apart from any HomeDayNewProBean. Each annotation names the
     * JSON key, so renaming a field keeps the mapping, while changing an annotation string breaks
     * it.
     */
    public static class NewProductListBean implements Serializable {
        @SerializedName("shopId")
        public int shopId;
        /**
         * goodsId and productId are longs while shopId is an int, so ids beyond int range fit only
         * in the long fields.
         */
        @SerializedName("goodsId")
        public long goodsId;
        @SerializedName("productId")
        public long productId;
        @SerializedName("realStore")
        public int realStore;
        @SerializedName("store")
        public int store;
        /**
         * mkPrice is an int while price, crossedPrice and unCrosedPrice are longs, so all four
         * hold whole numbers only, and arithmetic that mixes them widens mkPrice to long.
         */
        @SerializedName("mkPrice")
        public int mkPrice;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("originImg")
        public String originImg;
        @SerializedName("imageKey")
        public String imageKey;
        @SerializedName("productName")
        public String productName;
        /**
         * The sample gives price 200, crossedPrice 0 and unCrosedPrice 200, so a 0 crossedPrice
         * can sit beside a non-zero unCrosedPrice.
         */
        @SerializedName("price")
        public long price;
        @SerializedName("crossedPrice")
        public long crossedPrice;
        @SerializedName("unCrosedPrice")
        public long unCrosedPrice;
        @SerializedName("commentCount")
        public int commentCount;
        @SerializedName("praiseCount")
        public int praiseCount;
        @SerializedName("shopType")
        public int shopType;
        /**
         * marketable is free text, not a flag, unlike canShop below.
         */
        @SerializedName("marketable")
        public String marketable;
        @SerializedName("productType")
        public int productType;

        /**
         * goodsStatus is an int; secKill and presellFlag are booleans that stay false when their
         * keys are missing.
         */
        @SerializedName("goodsStatus")
        public int goodsStatus;
        @SerializedName("secKill")
        public boolean secKill;
        @SerializedName("presellFlag")
        public boolean presellFlag;



        @SerializedName("canShop")
        public boolean canShop;
        @SerializedName("payNum")
        public int payNum;
        @SerializedName("saleCount")
        public int saleCount;
        /**
         * A long like activityStartTime and activityEndTime below, so the three can be compared
         * directly; the sample gives both activity times as 0.
         */
        @SerializedName("sysDate")
        public long sysDate;//1474191223000
        @SerializedName("bpmAdId")
        public String bpmAdId;
        @SerializedName("sort")
        public int sort;
        @SerializedName("activityStartTime")
        public long activityStartTime;
        @SerializedName("activityEndTime")
        public long activityEndTime;
        @SerializedName("activityId")
        public String activityId;
        /**
         * These booleans stay false when their keys are absent, so a missing showOldUserPrice or
         * showNewUserPrice reads as false.
         */
        @SerializedName("flagXsqg")
        public boolean flagXsqg;
        @SerializedName("showOldUserPrice")
        public boolean showOldUserPrice;
        @SerializedName("showNewUserPrice")
        public boolean showNewUserPrice;
        /**
         * Image sizes are strings and may be empty, as in the sample, so check them before
         * parsing.
         */
        @SerializedName("imgWidth")
        public String imgWidth;
        @SerializedName("imgHeight")
        public String imgHeight;

    }

}
