/*
 * Parses the makeup brand response with Gson @SerializedName keys. Data splits it into ordinary
 * brand groups ("brands") and popular brands ("popularBrands"). Each ordinary group holds brand
 * items under "subBrands". Each popular brand holds product entries under "popularProducts".
 * MakeUpBrandListBean copies these nested objects into flat list rows, so changes to the field
 * names here must be carried over there.
 */
package com.rendanix.global.manager.bean.makeup;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @desc 彩妆品牌bean类
 */
public class MakeUpBrandBean extends ResponseBean implements Serializable{
    /**
     * Fixed serialization id, so Java serialization checks compatibility against this value
     * instead of one computed from the class shape.
     */
    private static final long serialVersionUID = -1512921709904111716L;

    public Data data;

    /**
     * Root of the payload. Either list stays null when its key is missing from the JSON.
     */
    public class Data implements Serializable {

        @SerializedName("brands")
        public ArrayList<MakeupOrdinaryBrandBean> mOrdinaryBrandList;//此为普通的品牌实体列表

        @SerializedName("popularBrands")
        public ArrayList<MakeupExplosionBrandBean> mExplosionBrandList;//此为爆款品牌实体列表
    }

    /**
     * Non-static inner classes like this one keep a reference to the enclosing MakeUpBrandBean
     * instance.
     */
    public class MakeupExplosionBrandBean implements Serializable {

        @SerializedName("brandId")
        public String brandId;//爆款品牌id

        @SerializedName("brandName")
        public String brandName;// 爆款品牌名称

        /**
         * The JSON key "url" maps to brandImgUrl here, while in MpOdinaryBrandItemBean the same
         * key maps to brandUrl.
         */
        @SerializedName("url")
        public String brandImgUrl;//爆款品牌图片的url

        @SerializedName("popularProducts")
        public ArrayList<MakeupExplosionProductBean> recmdProductList;//爆款品牌下的爆款产品列表
    }

    /**
     * One popular product. Prices are floats, store is an int, and times such as sysDate and the
     * activity start and end times stay strings.
     */
    public class MakeupExplosionProductBean implements Serializable {

        @SerializedName("imageUrl")
        public String imageUrl;// 商品url

        @SerializedName("productId")
        public String productId;// 商品id

        @SerializedName("goodsId")
        public String goodsId;//商品id

        @SerializedName("goodsExplain")
        public String goodsExplain;// 商品说明

        @SerializedName("praiseCount")
        public int praiseCount;//商品点赞数

        @SerializedName("commentCount")
        public int commentCount;//商品评论数

        @SerializedName("barCode")
        public String barCode;//商品条码

        @SerializedName("mkPrice")
        public float mkPrice;//市场价

        @SerializedName("crossedPrice")
        public float crossedPrice;//划线价（购物流程中)

        /**
         * The Java name matches the JSON key "unCrosedPrice" exactly as spelled, so renaming the
         * key breaks the mapping.
         */
        @SerializedName("unCrosedPrice")
        public float unCrosedPrice;//未划线前价

        @SerializedName("payPrice")
        public float payPrice;//现价

        @SerializedName("secKillActivityId")
        public String secKillActivityId;//秒杀活动id

        @SerializedName("bn")
        public String proBn;//AF705  商品编号

        @SerializedName("brandId")
        public String brandId;// 4 商品品牌id

        @SerializedName("store")
        public int store;//库存

        @SerializedName("sysDate")
        public String sysDate;//系统时间

        @SerializedName("activityName")
        public String activityName;//活动名称

        @SerializedName("activityId")
        public String activityId;//batch1刷新活动Id

        @SerializedName("imageKey")
        public String imageKey;//产品图片key

        @SerializedName("countryFlag")
        public String countryFlag;// 商品国家标识

        @SerializedName("productType")
        public int productType;// 商品类型

        @SerializedName("activityStartTime")
        public String activityStartTime;

        @SerializedName("activityEndTime")
        public String activityEndTime;

        @SerializedName("price")
        public float price;
        @SerializedName("produceCountry")
        public String produceCountry;
        @SerializedName("productName")
        public String productName;
        @SerializedName("marketable")
        public String marketable;
    }

    /**
     * One ordinary brand group. Its "brandOutImgUrl" key is stored in brandOutUrl.
     */
    public class MakeupOrdinaryBrandBean implements Serializable {

        @SerializedName("brandOutName")
        public String brandOutName;//分类名称

        @SerializedName("brandOutImgUrl")
        public String brandOutUrl;//分类的url

        @SerializedName("brandOutId")
        public String brandOutId;// 分类id

        @SerializedName("subBrands")
        public ArrayList<MpOdinaryBrandItemBean> odBrandItemList;//普通品牌item列表
    }

    /**
     * Leaf brand entry inside an ordinary brand group.
     */
    public class MpOdinaryBrandItemBean implements Serializable {

        @SerializedName("brandId")
        public String brandId;

        @SerializedName("brandName")
        public String brandName;

        @SerializedName("brandClassId")
        public String brandClassId;

        @SerializedName("url")
        public String brandUrl;
    }

}
